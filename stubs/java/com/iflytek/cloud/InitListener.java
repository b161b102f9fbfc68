/*
 * Stand-in for iFlytek MSC's InitListener (com.iflytek.cloud). Not iFlytek's code.
 */
package com.iflytek.cloud;

public interface InitListener {
	void onInit(int code);
}
