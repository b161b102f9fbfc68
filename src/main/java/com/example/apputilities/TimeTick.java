/*
 * Drives a repeating timer on an Android Handler through idle, running and paused states. start,
 * pause, resume and stop each act only from a matching state. Each one changes the state, adds or
 * removes the posted tick, and posts the matching onStart, onPause, onResume or onStop callback to
 * the handler. run is the tick itself: it calls onTime, then reposts itself with the same interval
 * while the state is still running.
 */
package com.example.apputilities;

import android.os.Handler;

public abstract class TimeTick implements Runnable
{
	private enum State{ Idel, Runing, Pause};
	private State mState = State.Idel;
	private Handler mHandler;
	private long mTickInterval;
	
	public TimeTick(Handler handler)
	{
		mHandler = handler;
	}
	
	/**
	 * mValue is the delay in milliseconds before the first tick and between later ticks. Calls
	 * made while running or paused are ignored.
	 */
	public void start(long mValue)
	{
		if(mState == State.Idel)
		{
			mState = State.Runing;
			mTickInterval = mValue;
			mHandler.postDelayed(this, mTickInterval);
			mHandler.post(mStartCBRun);
		}
	}
	
	public void pause()
	{
		if(mState == State.Runing)
		{
			mState = State.Pause;
			mHandler.removeCallbacks(this);
			mHandler.post(mPauseCBRun);
		}
	}

	public void resume()
	{
		if(mState == State.Pause)
		{
			mState = State.Runing;
			// Resuming waits a full interval again, so time that passed before the pause is not
			// carried over.
			mHandler.postDelayed(this, mTickInterval);
			mHandler.post(mResumeCBRun);
		}
	}
	
	public void stop()
	{
		if(mState != State.Idel)
		{
			mState = State.Idel;
			mHandler.removeCallbacks(this);
			mHandler.post(mStopCBRun);
		}
	}
	
	@Override
	public void run() 
	{
		onTime();
		
		// Checked after onTime, so calling pause or stop inside onTime ends the repeat; the next
		// delay is counted from the end of this tick.
		if(mState == State.Runing)
			mHandler.postDelayed(this, mTickInterval);
	}	
	
	private Runnable mStopCBRun = new Runnable()
	{
		@Override
		public void run() 
		{
			onStop();
		}
	};
	
	private Runnable mPauseCBRun = new Runnable()
	{
		@Override
		public void run() 
		{
			onPause();
		}
	};
	
	private Runnable mResumeCBRun = new Runnable()
	{
		@Override
		public void run() 
		{
			onResume();
		}
	};
	
	private Runnable mStartCBRun = new Runnable()
	{
		@Override
		public void run() 
		{
			onStart();
		}
	};
	
	public abstract void onStop();
	public abstract void onPause();
	public abstract void onResume();
	public abstract void onStart();
	public abstract void onTime();
}
