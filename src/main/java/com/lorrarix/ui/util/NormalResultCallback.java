/*
 * Generic callback reporting either a T1 success result or a T2 error.
 */
package com.lorrarix.ui.util;

/** 一般的方法回调 */
public interface NormalResultCallback<T1,T2> {

	public void onSuccess(T1 result);
	
	public void onFailed(T2 error);
}
