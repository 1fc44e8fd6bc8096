/*
 * Watches three system network broadcasts and turns them into four listener events: connect,
 * disconnect, Wi-Fi enabled and Wi-Fi disabled. init stores the listener and context before
 * registering. Calling registerReceiver alone therefore delivers nothing, because the listener is
 * still null. One Wi-Fi change can arrive through more than one of these broadcasts, so a listener
 * may see repeated onConnect or onDisconnect calls.
 */
package com.lorrarix.txz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiManager;

import com.lorrarix.util.AppLogicUtil;

public class NetWorkStatusReceiver {
	private Context mContext;
	private final StatusBroadcastReceiver mReceiver = new StatusBroadcastReceiver();
	private NetWorkStatusListener mCallback;
	public interface NetWorkStatusListener {
		public abstract void onConnect();

		public abstract void onDisconnect();

		public abstract void onWifiEnable();

		public abstract void onWifiDisable();
	}

	public void init(Context context,NetWorkStatusListener callback) {
		mCallback = callback;
		mContext = context;
		registerReceiver();
	}

	public void registerReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		String[] actions = new String[] {
				ConnectivityManager.CONNECTIVITY_ACTION,
				WifiManager.NETWORK_STATE_CHANGED_ACTION,
				WifiManager.WIFI_STATE_CHANGED_ACTION };
		for (int i = 0; i < actions.length; i++) {
			intentFilter.addAction(actions[i]);
		}
		AppLogicUtil.registerReceiver(mReceiver, intentFilter);
	}

	/**
	 * Does nothing before init. The exception from unregistering a receiver that is not registered
	 * is swallowed, so repeated calls are harmless.
	 */
	public void unRegisterReceiver() {
		if (mContext != null){
			try{
				mContext.unregisterReceiver(mReceiver);
			}catch(Exception e){
			}
		}
	}

	private class StatusBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			try{
				if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
					ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
					// Only Wi-Fi and mobile count as connected. Any other active type, such as
					// Ethernet, or no active network at all reports onDisconnect.
					if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
						if (mCallback != null) mCallback.onConnect();
					} else if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
						if (mCallback != null) mCallback.onConnect();
					}  else if (networkInfo != null) {
						if (mCallback != null)  mCallback.onDisconnect();
					} else {
						if (mCallback != null) mCallback.onDisconnect();
					}
					return;
				}

				if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
					NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
					// Intermediate states such as CONNECTING fire nothing. A missing
					// EXTRA_NETWORK_INFO throws here and lands in the catch below.
					if (networkInfo.getState().equals(State.DISCONNECTED)) {
						if (mCallback != null) mCallback.onDisconnect();
					} else if (networkInfo.getState().equals(State.CONNECTED)) {
						if (mCallback != null) mCallback.onConnect();
					}
					return;
				}

				if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
					// A missing extra reads as disabled, while the ENABLING and DISABLING states
					// are ignored.
					int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
					if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
						if (mCallback != null) mCallback.onWifiDisable();
					} else if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
						if (mCallback != null) mCallback.onWifiEnable();
					}
				}
			}catch(Exception e){
				// Any failure here, including a null action reaching the later equals checks, is
				// only logged so the broadcast never crashes the process.
				e.printStackTrace();
			}

		}

	}
}
