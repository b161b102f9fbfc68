/*
 * Shows one accepted order passed in the Intent and polls the server for its state every 5
 * seconds, starting 10 seconds after creation. Each request runs on a background thread and posts
 * its reply through mHandler, which routes it by message code on the thread that created the
 * activity. The initScheduleTag gate stops ticks from sending a new state request while earlier
 * work is pending, and the callbacks reopen it for states that need more polling. Once payment is
 * confirmed, the timer stops and the rating bar and submit button appear. A successful rating
 * submission closes the activity.
 */
package com.example.driverapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alrivel.utils.GlobalApp;
import com.example.service.HttpReq;
import com.belsario.car.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class Ordering extends Activity  implements View.OnClickListener, android.widget.RatingBar.OnRatingBarChangeListener{
	private String TAG="ORDERING";
	private TextView tv_ordering_start;
	private TextView tv_ordering_end;
	private TextView tv_ordering_name;
	private TextView tv_ordering_tip;
	private TextView tv_ordering_phone;
	private TextView tv_callphone;
	private TextView tv_captionshow;
	private RatingBar ratingBar_pj;
	private Button btn_driversetResopnse;
	
	private LinearLayout order_linearLayout;
	
	private ProgressBar proBar ;
	private String ddid="";
	private String sex="";
	
	private GlobalApp app=null;

	public Timer timer;  
    TimerTask task ;
	
	
	/**
	 * Message codes that mHandler uses to route each server reply to its callback.
	 */
	private final int ISCUSTOMPAYORDER=11;
	private final int SETRESPONSE=12;
	private final int GETORDERSTATEBYDDID=13;
	/**
	 * Poll gate: 0 lets the next timer tick send a state request, and 1 makes ticks do nothing.
	 */
	private int initScheduleTag=0;
	
	private String pay="";
	private int soundCount=0;
	
	private int period =5;//周期5s
	
	/**
	 * Rating sent by setResponse; it starts at 5 to match the rating bar's default and is updated
	 * by onRatingChanged.
	 */
	private int numstars=5;
	
@Override  
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	//隐藏标题栏;
	 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
             WindowManager.LayoutParams.FLAG_FULLSCREEN);  
	    requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.ordering);
		
		app=(GlobalApp)getApplication();
		this.initActivity();
		Intent intent = this.getIntent();
		this.init(intent);
		
		//轮询
		this.initSchedule();
		// The timer exists by now, so the onResume that follows onCreate skips its own restart,
		// and polling is scheduled once.
		this.startSchedule(10);
}
	/**初始化 */
	private void initActivity() {
		tv_ordering_start = (TextView)this.findViewById(R.id.tv_ordering_start);
		tv_ordering_end = (TextView)this.findViewById(R.id.tv_ordering_end);
		tv_ordering_name = (TextView)this.findViewById(R.id.tv_ordering_name);
		tv_ordering_tip = (TextView)this.findViewById(R.id.tv_ordering_tip);
		tv_ordering_phone = (TextView)this.findViewById(R.id.tv_ordering_phone);
		tv_captionshow = (TextView)this.findViewById(R.id.tv_caption);
		
		tv_callphone=(TextView)this.findViewById(R.id.tv_callphone);
		tv_callphone.setOnClickListener(this);
		
		ratingBar_pj = (RatingBar) this.findViewById(R.id.ratingBar_pj);
		ratingBar_pj.setVisibility(View.INVISIBLE); 
		ratingBar_pj = (RatingBar)this.findViewById(R.id.ratingBar_pj);
		ratingBar_pj.setOnRatingBarChangeListener(this);  
		ratingBar_pj.setNumStars(5);//设置星星的总数
		ratingBar_pj.setRating(5);//设置默认的rating值
		ratingBar_pj.setStepSize(1);
		
		
		btn_driversetResopnse=(Button)this.findViewById(R.id.btn_driversetResopnse);
		btn_driversetResopnse.setOnClickListener(this);
		btn_driversetResopnse.setVisibility(View.INVISIBLE);
		
		order_linearLayout=(LinearLayout)this.findViewById(R.id.order_linearLayout);
		
		proBar = (ProgressBar)this.findViewById(R.id.progressBar1);

	}
	
	/***初始化点我接单 */
	private void init(Intent intent) {
		// A missing sex, name or phone extra throws from toString inside this try, so every
		// assignment after that point, including ddid, keeps its earlier value.
		try{
		tv_ordering_start.setText("\t"+intent.getStringExtra("start"));
		tv_ordering_end.setText("\t"+intent.getStringExtra("end"));
		sex="先生";
		if("0".equals(intent.getStringExtra("sex").toString())){
			sex="女士";
		}
		tv_ordering_name.setText("\t"+intent.getStringExtra("name").toString()+"("+sex+")");
		tv_ordering_tip.setText("\t"+intent.getStringExtra("tip")+"元");
		this.ddid= intent.getStringExtra("ddid");
		tv_ordering_phone.setText("\t"+intent.getStringExtra("phone").toString());
		
		String state  =intent.getStringExtra("state");
		if("1".equals(state)){
			tv_captionshow.setText("等待乘客上车......");
		}else if("2".equals(state)){
			tv_captionshow.setText("乘客已上车......");
		}else if("3".equals(state)){
			tv_captionshow.setText("用户已支付,支付金额,请评价该订单......");
		}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_callphone:
			this.callPhone();
			break;
		case R.id.btn_driversetResopnse:
			this.setResponse();
			
			break;
		default:
			this.showMessage("这个功能正在开发中......");
			
		}
		
		
	}
	
	/***打电话 */
	private void callPhone(){
		String s = this.tv_ordering_phone.getText().toString();
		s = "tel:" + s;// 设置要拨打的电话号码
		// 创建一个意图
		Intent intent = new Intent("android.intent.action.CALL", Uri.parse(s));
		startActivity(intent);
		
	}
	
	public void showMessage(String msg){
		Toast.makeText(this.getApplication(), msg, Toast.LENGTH_SHORT).show();
	}
	
	 public Handler mHandler = new Handler()
	    {
	        public void handleMessage(Message msg)
	        {
	            // A loading dialog left open by setResponse is dismissed before any reply is
	            // handled.
	            if (app.loadingDialog != null && app.loadingDialog.isShowing()) {
	            	app.stopLoading();
	            }
	            String sResult = "";
	            if (msg.obj != null && !"".equals(msg.obj))
	            {
	                sResult = msg.obj.toString();
	            }
	 
	            // Connection refusals and missing-address replies are shown as-is and skip the
	            // normal dispatch; a failed poll reopens the gate so that the next tick asks again.
	            if(sResult.contains("refused")||sResult.contains("请求的地址不存在")){
	            	showMessage(sResult);
	            	if(msg.what!=SETRESPONSE){
	            		initScheduleTag=0;
	            	}
	            	return;
	            }
	            switch(msg.what)
	            {
	            	case ISCUSTOMPAYORDER:
	            		initScheduleCallBack(sResult);
	            		break;
	            	case SETRESPONSE:
	            		setResponseCallBack(sResult);
	            		break;
	            	case GETORDERSTATEBYDDID:
	            		GetOrderStateByDdidCallBack(sResult);
	                default:
	                    break;
	            }
	 
	            
	            super.handleMessage(msg);
	        }
	    };
	    
	    /***下单结束 */
	    private void commitOrder(){
			new Thread()
			{

				public void run()
				{
					Message reg = Message.obtain();
					reg.what = ISCUSTOMPAYORDER;

					Map<String, String> params = new HashMap();
					params.put("ddid", ddid);
					
					// Payment check sent when the polled state is 3; its reply goes to
					// initScheduleCallBack while the gate is still closed.
					String httpResult = HttpReq.doGet(params, "isCustompayOrder");
					reg.obj = httpResult;
					mHandler.sendMessage(reg);
				}

			}.start();
		}
	    
	    
	    /**初始化轮询线程 */
	    public void initSchedule(){
	    	/** 定时器 */
	    	if(timer == null)   
	        {	
	            timer = new Timer();  
	         }
	    	 // A cancelled TimerTask cannot be scheduled again, so stoptime nulls both fields and
	    	 // this method builds fresh ones.
	    	 if(task == null)  
	            {
	            task = new TimerTask() {  
	                public void run() {  
	                	// Closing the gate before the request means later ticks skip until a
	                	// callback sets it back to 0.
	                	if(initScheduleTag!=1){
	                		initScheduleTag=1;
	                		// 这里写个连接服务器的操作 
	            			Message reg = Message.obtain();
	            			reg.what = GETORDERSTATEBYDDID;

	            			Map<String, String> params = new HashMap();
	            			params.put("ddid", ddid);
	            			
	            			String httpResult = HttpReq.doGet(params, "GetOrderStateByDdid");
	            			reg.obj = httpResult;
	            			mHandler.sendMessage(reg);
	                	}
	                	
	                }
	            };  
	            }
	    }
	    
	    public void startSchedule(int delay){
	    	if(timer!=null&&task!=null){
	    		// Runs first after delay seconds, then every period seconds; e.g.
	    		// startSchedule(10) polls at 10 s, 15 s and 20 s.
	    		timer.schedule(task, delay * 1000,period* 1000);//delay s后执行，每period秒执行一次
	    	}
	    }
	
	    private void initScheduleCallBack(String sResult){
	    	try {
	    		// An empty reply means payment is not confirmed yet, and a reply that does not parse
	    		// proves nothing, so polling is reopened; otherwise the gate stays closed.
	    		if("".equals(sResult)){
	    			initScheduleTag=0;
	    		}else{
	    			// The reply must be JSON with a "pay" entry; its value is shown by
	    			// waitToResponse, and the stored order state is set to "4".
	    			pay=(new JSONObject( sResult)).get("pay").toString();
	    			app.writeConfig("订单状态", "4");
	    			this.waitToResponse();
	    			initScheduleTag=1;
	    		}
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    		initScheduleTag=0;
	    	}
	    	
	    }
	    
	    /***等待客户评价 */
	    public void waitToResponse(){
	    	//关闭定时器
	    	this.stoptime();
	    	GlobalApp.PlaySound(this);
	    	tv_captionshow.setText("用户已支付,支付金额:"+pay+",请评价该订单......");
	    	ratingBar_pj.setVisibility(View.VISIBLE);
	    	btn_driversetResopnse.setVisibility(View.VISIBLE);
	    	
	    	proBar.setIndeterminate(false);
			proBar.setVisibility(View.INVISIBLE);
	    }
	    
	    /***司机评价 */
	    public void setResponse(){
	    	app.loading(this, "正在提交评价信息", "请稍等......");
	    	new Thread()
			{

				public void run()
				{
					Message reg = Message.obtain();
					reg.what = SETRESPONSE;

					Map<String, String> params = new HashMap();
					// Sends the last rating chosen, or 5 if the driver never touched the bar.
					params.put("rep", numstars+"");
					params.put("ddid", ddid);
					params.put("udid", app.getUdid());
					
					String httpResult = HttpReq.doPost(params, "setResponse");
					reg.obj = httpResult;
					mHandler.sendMessage(reg);
				}

			}.start();
	    }
	    
	    public void setResponseCallBack(String sResult){
	    	// Any reply other than exactly "dp_us" is shown as an error with the reply appended,
	    	// and the activity stays open with the submit button visible.
	    	if(!"dp_us".equals(sResult)){
	    		app.showMessage("评价信息发送了错误"+sResult);
	    	}else{
	    		 //关闭定时器
		    	stoptime();
		    	finish(); 
	    	}
	    }

		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean fromUser) {
			// A step size of 1 gives whole-star ratings, so the cast to int loses nothing; e.g.
			// three stars stores 3.
			numstars=(int) rating;
			app.showMessage(numstars+"");
		}
	    
		
		public void GetOrderStateByDdidCallBack(String sResult){
			String state="";
			try {
				 // A reply that is not JSON or lacks "state" leaves state empty, which is treated
				 // as a missing order and closes the activity.
				 state = (new JSONObject( sResult)).getString("state").toString();
			} catch (Exception e) {
			}
				
			if("".equals(state)){//订单没有
				this.finish();
			}else if("1".equals(state)){//等待乘客上车
				
				// States 1 and 2 reopen the gate so the next tick polls again; states 3, -1 and -4
				// leave it closed, so ticks send nothing until a callback reopens it.
				this.initScheduleTag=0;
			}else if("2".equals(state)){//乘客已上车
				// soundCount makes the boarding sound play only on the first state-2 reply.
				if(this.soundCount==0){
					GlobalApp.PlaySound(this);
					soundCount++;
				}
				this.tv_captionshow.setText("乘客已上车......");
				this.initScheduleTag=0;
			}else if("3".equals(state)){//查询是否已支付
				this.commitOrder();
			}else if("4".equals(state)){////已结束
				this.finish();
			}else if("-1".equals(state)){//已取消订单
				GlobalApp.PlaySound(this);
				tv_captionshow.setText("乘客已取消该订单......");
				app.showMessage("TODO:乘客取消订单了,我该去投诉他了，实际上这种情况不会出现，会出现state=-4的情况!");
			}else if("-4".equals(state)){//已取消订单
				GlobalApp.PlaySound(this);
				tv_captionshow.setText("乘客已取消该订单......");
				app.showMessage("TODO:乘客取消订单了,我该去投诉他了");
			}
		}
		
		/**
		 * Polling stops whenever the activity leaves the foreground, including while the call
		 * started by callPhone is in progress.
		 */
		protected void onPause() {
			//关闭定时器
			stoptime();
			super.onPause();
		}  
		
		/**
		 * Rebuilds and restarts polling that onPause stopped, with the same 10 second delay as
		 * onCreate.
		 */
		protected void onResume() {
			//轮询
			if (timer == null) {
				this.initSchedule();
				this.startSchedule(10);
			}
			super.onResume();
		}
		
		/**
		 * Cancels and drops both objects; the null checks let it run twice, as from waitToResponse
		 * and then onPause, without error.
		 */
		private void stoptime(){
			if( timer != null) {  
                timer.cancel(); //关闭线程定时器  
                timer = null;  
          }  
          if (task != null){  
                task.cancel();  
                task = null;  
           }  
       }  
}
