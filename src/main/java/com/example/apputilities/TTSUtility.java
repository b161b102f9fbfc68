/*
 * Wraps an iFlytek SpeechSynthesizer so that a subclass can speak text and learn when playback
 * starts and ends. The instance acts as its own init listener and synthesis listener. The
 * constructor creates the synthesizer with this instance as InitListener, and speechText stops any
 * current speech, resets the parameters and starts speaking with this instance as
 * SynthesizerListener. The onSpeakBegin and onCompleted callbacks are forwarded to the abstract
 * onSpeechStart and onSpeechEnd, and failures are shown to the user through a reused Toast.
 */
package com.example.apputilities;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;

public abstract class TTSUtility implements InitListener, SynthesizerListener
{
    private static final String TAG = "TTSUtility";

    // 语音合成对象
    private SpeechSynthesizer mTts;


    //设置APPID!!!
    static public void InitTTS(Context context) 
    {
    	// Registers the app id with SpeechUtility; the method is static, so it is not tied to any
    	// instance.
    	SpeechUtility.createUtility(context, "appid=YOUR_APP_ID" );
	}

	private Toast mToast;
    private Context mContext;
	public TTSUtility(Context context)
	{
		mContext = context;
		// Passing this instance as the InitListener means onInit receives the engine's start-up
		// result.
		mTts = SpeechSynthesizer.createSynthesizer(mContext, this);
	}
	
    /**
     * 参数设置
     */
    private void initTtsParams(){
        //清空参数
        mTts.setParameter("params", null);
        // 根据合成引擎设置相应参数
        if(getEngineType().equals("cloud")) {
            // getEngineType always returns "cloud", so these online settings are the ones applied
            // on each call.
            mTts.setParameter("engine_type", "cloud");
            // 设置在线合成发音人
            mTts.setParameter("voice_name", "xiaoyan");
            
            //设置合成语速
            mTts.setParameter("speed", "50");
            //设置合成音调
            mTts.setParameter("pitch", "50");
            //设置合成音量
            mTts.setParameter("volume", "50");
            //设置播放器音频流类型
            mTts.setParameter("stream_type", "3");
            
        }else {
            mTts.setParameter("engine_type", "local");
            // 设置本地合成发音人
            mTts.setParameter("voice_name","");
        }
        
    }
	
    /**
     * 播放文字
     * @param text
     */
	public void speechText(String text)
	{
		// Stopping first means a new call cuts off text still being spoken. The parameters are
		// then cleared and applied again on every call.
		stopSpeech();
        initTtsParams();
        int code = mTts.startSpeaking(text, this);
          
            // Any non-zero result from startSpeaking shows a toast, except 21001, which is passed
            // over silently.
            if (code != 0) {
                if(code == 21001){
                    //组件未安装时不提示
                }else {
                	showTip("语音合成失败,错误码: " + code);
                }
            }		
	}
	
	/**
	 * 停止播放
	 */
	public void stopSpeech()
	{
        // 停止语音播放/合成
        if (mTts.isSpeaking())
            mTts.stopSpeaking();
	}
	
    
    @Override
    public void onInit(int code) 
    {
        // Every init result is logged, and a non-zero code is also shown as a toast.
        Log.d(TAG, "InitListener init() code = " + code);
        if (code != 0) 
        {
        	showTip("初始化失败,错误码："+code);
        }
    }
    
    private void showTip(final String str)
    {
        // A single Toast is created lazily and reused, so each tip only replaces its text and
        // shows it.
        if (mToast == null)
            mToast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
        mToast.setText(str);
        mToast.show();
    }
    

    
    //以下为语音合成监听器定义
    @Override
    public void onBufferProgress(int percent, int beginPos, int endPos,
    		String info) 
    {
	}

	@Override
	public void onCompleted(SpeechError error) 
	{
       	// Runs whether or not error is set, so onSpeechEnd is also called for a failed synthesis;
       	// the error itself is not passed on.
       	onSpeechEnd();
	}

	@Override
	public void onEvent(int eventType, int arg1, int arg2, Bundle obj) 
	{
	
	}

	@Override
	public void onSpeakBegin() 
	{
		onSpeechStart();
	}

	@Override
	public void onSpeakPaused() 
	{
	}

	@Override
	public void onSpeakProgress(int percent, int beginPos, int endPos) 
	{
		
	}

	@Override
	public void onSpeakResumed() 
	{
		
	}

	/**
	 * Subclasses receive only start and end; the other synthesis callbacks above do nothing.
	 */
	public abstract void onSpeechStart();
	public abstract void onSpeechEnd();
	
    private String getEngineType()
    {
    	//返回在线合成
    	return "cloud";
    }	
}
