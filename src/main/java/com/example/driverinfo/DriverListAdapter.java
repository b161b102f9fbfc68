/*
 * Binds a list of maps to rows of driver_orderlist_items. Five values are read by the keys in
 * keyString and shown in the views whose ids sit at the same index in valueViewID. getView reuses
 * a recycled row's Holder from its tag, rewrites the texts, formats the order type and the name,
 * and sets fresh click listeners for that position. The maps must also hold "sex" and "ddid", read
 * by those fixed names.
 */
package com.example.driverinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.belsario.car.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DriverListAdapter extends BaseAdapter
{
    /**
     * Stored by reference, so getView and the click toast read the caller's list as it is at that
     * moment.
     */
    private ArrayList< HashMap<String, Object>> mAppList;  
    private LayoutInflater mInflater;  
    private int[] valueViewID;
    private String[] keyString; 
    /**
     * One shared field reassigned on every getView, so a click listener must keep its own row's
     * views rather than read this field.
     */
    private Holder holder ;
    private Context mContext;
    
    
    
    @Override  
    public int getCount()  
    {  
        return mAppList.size();//返回数组的长度  
    }  
      
   @Override  
    public Object getItem(int position) 
    {  
        return mAppList.get(position);  
    }  
      
    @Override  
    public long getItemId(int position) 
    {  
        // The position is the id, so ids shift whenever the list changes.
        return position;  
    }  
      
    @Override  
    public View getView(final int position, View convertView, ViewGroup parent)  
    {  
        if (convertView != null)  
        {  
            // The tag set on first inflation holds the Holder, so a recycled row skips the five
            // findViewById calls.
            holder = (Holder) convertView.getTag();  
        } 
        else 
        {  
            //获得组件，实例化组件  
            convertView = mInflater.inflate(R.layout.driver_orderlist_items, null);  
            holder = new Holder();  
            holder.tv_caption = (TextView) convertView.findViewById(valueViewID[0]);  
            holder.tv_startshow = (TextView) convertView.findViewById(valueViewID[1]); 
            holder.tv_endshow = (TextView) convertView.findViewById(valueViewID[2]); 
            holder.tv_dateshow = (TextView) convertView.findViewById(valueViewID[3]);
            holder.tv_name = (TextView) convertView.findViewById(valueViewID[4]);
            convertView.setTag(holder);  
        }  
        HashMap<String, Object> appInfo =  mAppList.get(position);  
        // When the map at a position is null the texts are left unchanged, so a recycled row keeps
        // showing its previous order.
        if (appInfo != null)   
        {  
        	String caption = (String) appInfo.get(keyString[0]); 
            String startplace = (String) appInfo.get(keyString[1]);  
            String endplace = (String) appInfo.get(keyString[2]);
            String date = (String) appInfo.get(keyString[3]);
            String name = (String) appInfo.get(keyString[4]);
            String sex = (String) appInfo.get("sex");
            
            //订单类型代码转为单字显示
            if("1".equals(caption)){
            	// Codes "1" to "6" each become a single-character label; any other caption is
            	// shown as received.
            	caption ="随" ;
            }else if("2".equals(caption)){
            	caption ="预" ;
            }else if("3".equals(caption)){
            	caption ="长" ;
            }else if("4".equals(caption)){
            	caption ="机" ;
            }else if("5".equals(caption)){
            	caption ="旅" ;
            }else if("6".equals(caption)){
            	caption ="商" ;
            }
            // The name must be non-null and non-empty, since substring(0, 1) throws otherwise.
            // Only its first character is kept, followed by one of two suffixes: the first when
            // sex is "0", the second for any other value, including a missing one.
            if("0".equals(sex)){
            	name =name.substring(0, 1)+"女士";
            }else{
            	name =name.substring(0, 1)+"先生";
            }

            final  String ddid = (String) appInfo.get("ddid");  
            holder.tv_caption.setText(caption);    
            holder.tv_startshow.setText(startplace);  
            holder.tv_endshow.setText(endplace);  
            holder.tv_dateshow.setText(date);
            holder.tv_name.setText(name);
             
            
        }
        // The listener below prints this local, fixed to this row's start view when the row was
        // bound.
        final TextView startshow = holder.tv_startshow;
        holder.tv_dateshow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				System.out.println(startshow.getText().toString());
				
				System.out.println("00000000000000000000000000000000000000000000000000000000");
				
			}
		});
        
        
        
        //点击条目时提示订单号
        convertView.setOnClickListener(new View.OnClickListener()
        {  
  
            @Override  
            public void onClick(View v)  
            { 
                // The text is looked up at click time by the captured position, so both "ddid" and
                // the start key must then be present or toString throws.
                Toast.makeText(mContext, "点击了" + mAppList.get(position).get("ddid").toString()+mAppList.get(position).get(keyString[1]).toString(),   
                        Toast.LENGTH_SHORT).show();  
            }  
        });
        
        //添加监听器
        addListener(convertView);
        return convertView;  
    }     
    
    public DriverListAdapter( 
    		Context c,ArrayList< HashMap<String, Object>> appList,int resource,   
            String[] from, int[] to)
    {  
        mAppList = appList;  
        mContext = c;  
        mInflater = (LayoutInflater) mContext  
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        // Copying the arrays means later edits to the caller's from and to do not reach bound
        // rows. Each needs at least five entries, matched by index.
        keyString = new String[ from.length ];  
        valueViewID = new int[ to.length ];  
        System.arraycopy(from, 0, keyString, 0, from.length);  
        System.arraycopy(to, 0, valueViewID, 0, to.length);  
    }
    	 
    
    //vncListiItem的元素  
    //Holder类的作用大大减少了findViewById的次数  
    private class Holder  
    {  
    	/**
    	 * Filled in valueViewID order: 0 caption, 1 start, 2 end, 3 date, 4 name.
    	 */
    	TextView tv_caption;
        TextView tv_startshow; 
        TextView tv_endshow;  
        TextView tv_dateshow; 
        TextView tv_name;
    }
    	
    //添加监听器
    public void addListener(View convertView)
    {
    	
    	// Runs for every row on each bind and only prints a marker and the row view's id.
    	System.out.println("00000000000000000000000000000000000000000000000000000000001111111111111");
    	System.out.println(convertView.getId());
    	
    }
    	
    	
  
}
