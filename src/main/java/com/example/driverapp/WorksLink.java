/*
 * Runs a list of Work steps in order, one step per call, tracked by mCurrentWorkIndex: -1 means
 * ready, -2 means over, and any other value is the next step. startWork acts only from ready. Each
 * doNextWork runs one step and advances. The chain stops and fires onEnd when a step returns true
 * or the last step has run, and resetWorks is needed before startWork acts again.
 */
package com.example.driverapp;

import java.util.ArrayList;
import java.util.List;

/*
 * ======================任务链===========================
 * */

public class WorksLink {

	public static interface Work {
		public boolean run(Object... arg);// true 任务全部完成，false 任务没有完成
	}

	public static interface OnStateChangeListener {
		void onStart();
		void onEnd();
	}

	private final static int READYINDEX = -1;
	private final static int OVERINDEX = -2;

	private List<Work> mWorkList = new ArrayList<Work>();
	private int mCurrentWorkIndex = READYINDEX;
	private OnStateChangeListener mStateChangeListener;

	public WorksLink link(Work workobj) {
		mWorkList.add(workobj);
		return this;
	}

	public void setOnStateChangelistener(OnStateChangeListener lis) {
		mStateChangeListener = lis;
	}

	public void clear() {
		mWorkList.clear();
		resetWorks();
	}

	public void startWork(Object... arg) {
		if (mCurrentWorkIndex == READYINDEX) {
			if (mStateChangeListener != null) {
				mStateChangeListener.onStart();
			}
			mCurrentWorkIndex = 0;
			doNextWork(arg);
		}
	}

	public void stopWorks() {
		mCurrentWorkIndex = OVERINDEX;
		if (mStateChangeListener != null) {
			mStateChangeListener.onEnd();
		}
	}

	public void resetWorks() {
		mCurrentWorkIndex = READYINDEX;
	}

	public void doNextWork(Object... arg) {
		if (mCurrentWorkIndex == OVERINDEX || mCurrentWorkIndex == READYINDEX)
			return;
		// At least one step must be linked before startWork, since index 0 is read here. For
		// example, three steps that all return false end after the third, when the index reaches
		// 3.
		Work workobj = mWorkList.get(mCurrentWorkIndex++);
		if (workobj.run(arg) || mCurrentWorkIndex == mWorkList.size()) {
			stopWorks();
		}
	}
}
