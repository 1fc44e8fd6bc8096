/*
 * Callback receiving two values of independently chosen types in one call.
 */
package com.lorrarix.comm.interfaces;

public interface CustomCallback<T1, T2> {
	void callback(T1 object, T2 object2);
}
