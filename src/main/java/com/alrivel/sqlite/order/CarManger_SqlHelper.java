/*
 * Keeps car records, a carnum and a cartype text column each, in their own SQLite database and
 * table, mapping rows to and from OrderqlType. The constructor opens db through the nested
 * DBOpenHelper, close() sets it to null, and open() must then reopen it before other calls. Writes
 * use ContentValues or bound execSQL; reads go through ConvertToZjType, which returns null when no
 * row matches.
 */
package com.alrivel.sqlite.order;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public class CarManger_SqlHelper
{
	// 数据库文件名称
	private static final String DB_NAME = "carmanger.db";
	// 数据表名称
	private static final String DB_TABLE = "carmanger_info";
	// 数据库版本
	private static final int DB_VERSION = 1;

	// ID
	public static final String KEY_ID = "_id";
	// 车牌号码
	public static final String KEY_carnum = "carnum";
	// 车品牌型号
	public static final String KEY_cartype = "cartype";
	

	private final Context context; 
	
	private DBOpenHelper dbOpenHelper;
	private SQLiteDatabase db;

	// 构造函数
	public CarManger_SqlHelper(Context _context)
	{
		this.context = _context;
		dbOpenHelper = new DBOpenHelper(this.context, DB_NAME, null, DB_VERSION);
		try
		{
			// Falls back to a read-only handle when a writable one cannot be opened.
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
			// Nulling the field lets close() be called twice.
			db = null;
		}
	}
	
	// 打开数据库
	public void open() throws SQLiteException
	{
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
	public long insert(OrderqlType order) 
	{
		// ID is not put, so SQLite assigns _id; both columns are not null, so a null carnum or
		// cartype makes insert return -1.
		ContentValues newValues = new ContentValues();
		
		newValues.put(KEY_carnum, order.carnum);
		newValues.put(KEY_cartype, order.cartype);
		return db.insert(DB_TABLE, null, newValues);
	}
		//查询carnum全部数据
		public  OrderqlType[] querySBByID_(String carnum)
		{
			Cursor cursor = null;
			try{
				// Runs the same query as querySBByID, binding carnum as a parameter.
				cursor = db.rawQuery("select * from carmanger_info where carnum = ? ", new String[] {carnum});
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
			return ConvertToZjType(cursor);
		}
		
			// 将Cursor对象转换为OrderqlType数组
		private OrderqlType[] ConvertToZjType(Cursor cursor)throws NullPointerException
		{
			// 获得结果集的数目
			int resultCounts = cursor.getCount();
			// 如果结果集为空或者无法移动到第一条记录，则返回空对象
			if (resultCounts == 0 || !cursor.moveToFirst())
			{
				// Closed on both exits, so the cursor never leaves this method.
				cursor.close();
				return null;
			}
	
			// 创建结果集对象
			OrderqlType[] orders = new OrderqlType[resultCounts];
			
			// 遍历每条记录，转换为OrderqlType
			for (int i = 0 ; i < resultCounts; i++)
			{
				// Two matching rows give an array of length 2, filled in row order; index 0 is _id
				// for select * and for queryAllData's column list.
				orders[i] = new OrderqlType();
				// 设置ID
				orders[i].ID = cursor.getInt(0);	

				orders[i].carnum = cursor.getString(cursor.getColumnIndex(KEY_carnum));
				orders[i].cartype = cursor.getString(cursor.getColumnIndex(KEY_cartype));
				
				// 游标下移
				cursor.moveToNext();
			}
			cursor.close();
			
			return orders;
		}

	// 删除所有数据
	public long deleteAllData()
	{
		// Deletes every row and returns how many were removed.
		return db.delete(DB_TABLE, null, null);
	}
	public void TH_updateStatus(String old_carnum,String old_cartype,String new_carnum, String new_cartype)
	{
		// Only rows matching both old values are rewritten.
		db.execSQL("update " + DB_TABLE + " set carnum = ? , cartype = ? where carnum = ?  and  cartype = ?  ", new String[] {new_carnum, new_cartype, old_carnum, old_cartype});
	}


	//根据 cartype 更新车牌号码
	public void updateStatus(String carnum ,String cartype)
	{
		// The match is on cartype, so every row of that type gets the same carnum; the message
		// prints even when no row matched.
		db.execSQL("update " + DB_TABLE + " set carnum = ?  where cartype = ? ", new String[] {carnum, cartype});
		System.out.println("已经跟新这条数据");	
	}	
	
	//根据 carnum 删除数据
	public void delete(String carnum)
	{
		// Removes every row with that carnum.
		db.execSQL("delete from " + DB_TABLE + "  where carnum = ? ", new String[] {carnum});
	}	
	
	//根据 carnum 查看数据
	public  OrderqlType[] querySBByID(String carnum)
	{
		Cursor cursor = null;
		try{
			cursor = db.rawQuery("select * from carmanger_info where carnum = ?  ", new String[] {carnum});
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		return ConvertToZjType(cursor);
	}
	
	/**
	 * The duplicate check uses carnum only, so add_car("A1","X") then add_car("A1","Y") leaves one
	 * row, of type X.
	 */
	public void add_car(String carnum,String cartype)
	{
		OrderqlType people = new OrderqlType();
	
		people.carnum =carnum;
		people.cartype =cartype;
		
		OrderqlType[] peoples1 = querySBByID(carnum);
		// Printed on every call, before the outcome is known.
		System.out.println("添加sssssss误！");	
	  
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

	
		public OrderqlType[] queryAllData()
		{
			//得到数据并返回Cursor对象
			Cursor results = db.query(DB_TABLE,
						new String[] { KEY_ID,KEY_carnum, KEY_cartype},
				null, null, null, null, null);
			// 将结果集转换成OrderqlType数组并返回
			return ConvertToZjType(results);
		}
		
		public OrderqlType[] queryAll()
		{
			// Same result as queryAllData, with a notice printed when it is null.
			OrderqlType[] peoples = queryAllData();	
			if (peoples == null)
			{				
				System.out.println("数据库中没有数据");	
				return peoples = null;
			} else {
			    return peoples;
			}
		}
	
	
	/**
	 * Creates the two-column table on first open; a version change drops it, discarding all cars,
	 * and recreates it empty.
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
				KEY_carnum + " text not null, " + 
				KEY_cartype + " text not null "+			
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
			onCreate(_db);
		}
	}
}
