/*
 * Stores user records as text columns in one SQLite table and converts them to and from
 * UserSqlType objects. The constructor opens the database through the nested DBOpenHelper, which
 * creates the table on first open and drops and recreates it when the version changes. Writes go
 * through ContentValues or bound execSQL statements. Reads go through a Cursor that
 * ConvertToZjType turns into an array, or into null when nothing matches. All methods share the db
 * field, which close() sets to null, so open() must run again before any other call.
 */
package com.alrivel.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public class User_SqlHelper
{
	// 数据库文件名称
	private static final String DB_NAME = "user.db";
	// 数据表名称
	private static final String DB_TABLE = "user_info";
	// 数据库版本
	private static final int DB_VERSION = 1;

	// ID
	public static final String KEY_ID = "_id";
	// 用户编号
	public static final String KEY_uid = "uid";	
	// 用户名称
	public static final String KEY_name = "name";	
	// 用户电话
	public static final String KEY_phone = "phone";
	// 性别
	public static final String KEY_sex = "sex";
	// 是否vip用户	
	public static final String KEY_vip = "vip";		
	// 经验
	public static final String KEY_exp = "exp";	
	//积分
	public static final String KEY_score = "score";			
	//好评度
	public static final String KEY_rep = "rep";		
	//使用次数
	public static final String KEY_sum = "sum";	
	//账号
	public static final String KEY_userAccount = "userAccount";	
	//账户余额
	public static final String KEY_balance = "balance";	
	//当前状态
	public static final String KEY_nowState = "nowState";		

	/**
	 * Kept so open() can build a new helper after close().
	 */
	private final Context context; 
	
	private DBOpenHelper dbOpenHelper;
	private SQLiteDatabase db;

	// 构造函数
	public User_SqlHelper(Context _context)
	{
		this.context = _context;
		dbOpenHelper = new DBOpenHelper(this.context, DB_NAME, null, DB_VERSION);
		try
		{
			// If no writable handle can be had, a read-only one is used instead, and then write
			// methods cannot change the table.
			db = dbOpenHelper.getWritableDatabase();
		}
		catch (SQLiteException ex)
		{
			db = dbOpenHelper.getReadableDatabase();
		}
	}
	
	// 关闭数据库
	public void close()
	{
		if (db != null)
		{
			db.close();
			// Clearing the field makes a second close() do nothing.
			db = null;
		}
	}
	
	// 打开数据库
	public void open() throws SQLiteException
	{
		// A fresh helper is made on every call, even if db is still open.
		dbOpenHelper = new DBOpenHelper(context, DB_NAME, null, DB_VERSION);
		try
		{
			db = dbOpenHelper.getWritableDatabase();
		}
		catch (SQLiteException ex)
		{
			db = dbOpenHelper.getReadableDatabase();
		}
	}
	
	// 插入新条目
	public long insert(UserSqlType user) 
	{
		// 创建对象
		ContentValues newValues = new ContentValues();
		
		// 设置对象中该条目的值
		
		newValues.put(KEY_uid, user.uid);
		// _id is left out so SQLite assigns it; every other column is not null, so a null field
		// makes insert return -1 instead of a row id.
		newValues.put(KEY_name, user.name);
		newValues.put(KEY_phone, user.phone);
		newValues.put(KEY_sex, user.sex);
		newValues.put(KEY_vip, user.vip);
		newValues.put(KEY_exp, user.exp);
		newValues.put(KEY_score, user.score);
		newValues.put(KEY_rep, user.rep);
		newValues.put(KEY_sum, user.sum);
		newValues.put(KEY_userAccount, user.userAccount);
		newValues.put(KEY_balance, user.balance);
		newValues.put(KEY_nowState, user.nowState);
		
		// 插入新条目
		return db.insert(DB_TABLE, null, newValues);
	}
		//按电话查询全部数据
		public  UserSqlType[] querySBByID(String phone)
		{
			Cursor cursor = null;
			try{
				// The phone is bound as a parameter, not spliced into the SQL.
				cursor = db.rawQuery("select * from user_info where phone = ? ", new String[] {phone});
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
			return ConvertToZjType(cursor);
		}
		
			// 将Cursor对象转换为UserSqlType数组
		private  UserSqlType[] ConvertToZjType(Cursor cursor)
		{
			// 获得结果集的数目
			int resultCounts = cursor.getCount();
			// 如果结果集为空或者无法移动到第一条记录，则返回空对象
			if (resultCounts == 0 || !cursor.moveToFirst())
			{
				// The cursor is closed on both exits, so callers never receive it or have to close
				// it.
				cursor.close();
				return null;
			}
	
			// 创建结果集对象
			UserSqlType[] users = new UserSqlType[resultCounts];
			
			// 遍历每条记录，转换为UserSqlType
			for (int i = 0 ; i < resultCounts; i++)
			{
				// Each pass fills one object from the current row, then steps forward; with 3
				// matching rows the array has length 3 and rows 0, 1, 2 land in users[0..2]. Index
				// 0 is _id for select * and for queryAllData's column list.
				users[i] = new UserSqlType();
				// 设置ID
				users[i].ID = cursor.getInt(0);	

				// The remaining columns are looked up by name, so their position in the result
				// does not matter.
				users[i].uid = cursor.getString(cursor.getColumnIndex(KEY_uid));
				users[i].name = cursor.getString(cursor.getColumnIndex(KEY_name));
				users[i].phone = cursor.getString(cursor.getColumnIndex(KEY_phone));
				
				users[i].sex = cursor.getString(cursor.getColumnIndex(KEY_sex));
				users[i].vip = cursor.getString(cursor.getColumnIndex(KEY_vip));
				users[i].exp = cursor.getString(cursor.getColumnIndex(KEY_exp));
				users[i].score = cursor.getString(cursor.getColumnIndex(KEY_score));
				users[i].rep = cursor.getString(cursor.getColumnIndex(KEY_rep));
				users[i].sum = cursor.getString(cursor.getColumnIndex(KEY_sum));
				users[i].userAccount = cursor.getString(cursor.getColumnIndex(KEY_userAccount));			
				users[i].balance = cursor.getString(cursor.getColumnIndex(KEY_balance));	
				users[i].nowState = cursor.getString(cursor.getColumnIndex(KEY_nowState));	
				// 游标下移
				cursor.moveToNext();
			}
			cursor.close();
			
			return users;
		}

	// 删除所有数据
	public long deleteAllData()
	{
		// A null where clause removes every row; the return is the number deleted.
		return db.delete(DB_TABLE, null, null);
	}
	
	// 删除指定ID的条目
	public long deleteOneData(long id)
	{
		// The numeric id is joined into the where clause; the return is the count removed, 0 when
		// no row has that _id.
		return db.delete(DB_TABLE, KEY_ID + "=" + id, null);
	}
	
	// 更新指定ID的条目
	public long updateOneData(long id, UserSqlType user)
	{
		// 创建对象
		ContentValues updateValues = new ContentValues();
		
		// 设置对象中该条目的值
		updateValues.put(KEY_uid, user.uid);
		// Every column but _id is overwritten, so the caller must fill all fields, since each
		// column is not null.
		updateValues.put(KEY_name, user.name);
		updateValues.put(KEY_phone, user.phone);
		
		updateValues.put(KEY_sex, user.sex);
		updateValues.put(KEY_vip, user.vip);
		updateValues.put(KEY_exp, user.exp);
		
		updateValues.put(KEY_score, user.score);
		updateValues.put(KEY_rep, user.rep);
		updateValues.put(KEY_sum, user.sum);
		
		updateValues.put(KEY_userAccount, user.userAccount);
		updateValues.put(KEY_balance, user.balance);
		updateValues.put(KEY_nowState, user.nowState);
		
		// 更新指定ID的条目
		return db.update(DB_TABLE, updateValues, KEY_ID + "=" + id, null);
	}
	
	
	
	public void TH_updateStatus(String old_uid,String old_phone,String new_uid, String new_phone)
	{
		// Only rows matching both the old uid and the old phone get the new pair; no row count is
		// returned.
		db.execSQL("update " + DB_TABLE + " set uid = ? , phone = ? where uid = ?  and  phone = ?  ", new String[] {new_uid, new_phone, old_uid, old_phone});
	}


	//根据 uid 更新用户电话
	public void updateStatus(String phone ,String uid)
	{
		// Every row with that uid gets the new phone.
		db.execSQL("update " + DB_TABLE + " set phone = ?  where uid = ? ", new String[] {phone, uid});
	}	
	
	//根据 uid 删除用户
	public void delete(String uid)
	{
		// Removes every row with that uid.
		db.execSQL("delete from " + DB_TABLE + "  where uid = ? ", new String[] {uid});
	}	
	
	
	//查询uid和name全部数据
		public  UserSqlType[] querySBByID(String uid,String name)
		{
			Cursor cursor = null;
			try{
				// Both values must match; add_user uses this overload as its duplicate check.
				cursor = db.rawQuery("select * from user_info where uid = ? and name = ? ", new String[] {uid,name});
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
			return ConvertToZjType(cursor);
		}
	
	/**
	 * Inserts the built user only when no row has the same uid and name, printing the outcome. Two
	 * calls with uid "u1" and name "A" insert once; the second prints that the record exists even
	 * if the phone differs.
	 */
	public void add_user(String uid,String name,String phone,String sex,String vip,String exp,String score,
			String rep,String sum,String userAccount,String balance,String nowState)
	{
		UserSqlType people = new UserSqlType();					
		people.uid =uid;
		people.name =name;
		people.phone =phone;
		
		people.sex =sex;
		people.vip =vip;
		people.exp =exp;
		
		people.score =score;
		people.rep =rep;
		people.sum =sum;
		
		people.userAccount =userAccount;
		people.balance =balance;
		people.nowState =nowState;
		
      UserSqlType[] peoples1 = querySBByID(uid, name);
	  
		if(peoples1 == null)
		{			
			long colunm = insert(people);
			if (colunm == -1)
			{	
				System.out.println("添加过程错误！");	
			} else {	
				System.out.println("成功添加数据，ID：" + String.valueOf(colunm));
			}	
			
		} else {
			System.out.println("已经存在这条数据");	
		}
		
	}

	
		/**
		 * _id is listed first so the converter's index-0 read gets it; an empty table yields null.
		 */
		public UserSqlType[] queryAllData()
		{
			//得到数据并返回Cursor对象
			Cursor results = db.query(DB_TABLE,
						new String[] { KEY_ID, KEY_uid, KEY_name,KEY_phone,KEY_sex,KEY_vip,KEY_exp,KEY_score,KEY_rep,
						KEY_sum,KEY_userAccount,KEY_balance, KEY_nowState},
				null, null, null, null, null);
			// 将结果集转换成UserSqlType数组并返回
			return ConvertToZjType(results);
		}
		
		public UserSqlType[] queryAll()
		{
			// Returns what queryAllData returns, only printing a notice when that is null.
			UserSqlType[] peoples = queryAllData();	
			if (peoples == null)
			{				
				System.out.println("数据库中没有数据");	
				return peoples = null;
			} else {
			    return peoples;
			}
		}
	
	
	/**
	 * onCreate runs when the database file is first created, onUpgrade when the stored version is
	 * below DB_VERSION.
	 */
	private static class DBOpenHelper extends SQLiteOpenHelper
	{
		public DBOpenHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version)
		{
			super(context, name, factory, version);
		}

		// 数据库创建语句
		private static final String DB_CREATE = "create table " + 
				DB_TABLE + " (" + 
				KEY_ID + " integer primary key autoincrement, " +
				KEY_uid + " text not null, " + 
				KEY_name + " text not null, " + 
				KEY_phone + " text not null, " + 						
				
				KEY_sex + " text not null, " +
				KEY_vip + " text not null, " +
				KEY_exp + " text not null, " +
				
				KEY_score + " text not null, " +
				KEY_rep + " text not null, " +
				KEY_sum + " text not null, " +
				
				KEY_userAccount + " text not null, " + 								
				KEY_balance + " text not null, " + 				
				KEY_nowState + " text not null " + 																					
				");";

		@Override
		public void onCreate(SQLiteDatabase _db)
		{
			// 创建数据库表
			_db.execSQL(DB_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase _db, int _oldVersion,
				int _newVersion)
		{
			// 更新数据库到相应版本
			_db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);
			// The drop discards all stored users before the table is rebuilt empty.
			onCreate(_db);
		}
	}
}
