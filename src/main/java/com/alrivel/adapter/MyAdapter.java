/*
 * Binds six parallel string lists into rows of R.layout.item, showing start, end, phone, driver
 * name, price and time under Chinese labels. The row count comes from the phone list, but getView
 * reads the same position from every list, so each of the six must be at least as long as phone or
 * getView throws. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.alrivel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belsario.car.R;

import java.util.List;

public class MyAdapter extends BaseAdapter {  
	    
	    private Context mContext;    
	    private float x;  
	    private float ux;  
	    private List<String> phone = null;
	    private List<String> satrt = null;
	    private List<String> end = null;
	    private List<String> name = null;
	    private List<String> time = null;
	    private   List<String> money = null;
	   
	    public MyAdapter(Context context, List<String> phone,List<String> satrt,List<String> end,List<String> name,
	    		List<String> time,List<String> money) {  
	        mContext = context; 
	        this.phone = phone;
	        this.satrt = satrt;
	        this.end = end;
	        this.name = name;
	        this.time = time;
	        this.money = money;
	    }  
	 
	    public int getCount() {            
	        return phone.size();   
	    }  
	   
	   
	    public Object getItem(int position) {           
	        // Row data can't be fetched through getItem; callers must read the lists passed to the
	        // constructor.
	        return null;    
	    }  
	  
	 
	    public long getItemId(int position) {           
	        return position;    
	    }  
  
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {  
		ViewHolder holder;       
        // Only a freshly inflated row looks up its six TextViews. A recycled row gets them back
        // from its tag, which skips repeated findViewById calls.
        if (convertView == null) {  
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item, null);
           
            holder.satrt = (TextView) convertView.findViewById(R.id.start);     
            holder.end = (TextView) convertView.findViewById(R.id.end);                     
            holder.phone = (TextView) convertView.findViewById(R.id.phone);
            holder.name = (TextView) convertView.findViewById(R.id.name); 
            holder.money = (TextView) convertView.findViewById(R.id.money); 
            holder.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(holder);          
        } else {  
            holder = (ViewHolder) convertView.getTag();  
        } 
        //设置起点
        holder.satrt.setText("起点：" + satrt.get(position));
        holder.end.setText("终点：" + end.get(position));       
        holder.phone.setText("电话：" + phone.get(position));
        holder.name.setText("司机姓名：" + name.get(position));
        holder.money.setText("价格：" + money.get(position));
        holder.time.setText("时间：" + time.get(position));
		return convertView;  
	}  
  
    /**
     * Static, so each holder keeps no reference to the adapter and only caches the views of one
     * inflated row.
     */
    static final class ViewHolder {  
       TextView satrt;
       TextView end;   
       TextView phone;
       TextView name;
       TextView time;
       TextView money;
    } 
}
