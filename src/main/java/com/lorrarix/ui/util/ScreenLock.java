/*
 * Wakes the screen, keeps it on and lifts the keyguard while held, then restores both on release.
 * lock and release share the wake lock and keyguard lock fields.
 */
package com.lorrarix.ui.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

import com.lorrarix.util.TXZFileConfigUtil;

public class ScreenLock {
	
	private Context mContext;
	private PowerManager powerManager;
	private PowerManager.WakeLock wakeLock;
	private KeyguardManager keyguardManager;
	private KeyguardManager.KeyguardLock keyguardLock;
	
	public ScreenLock(Context context) {
		mContext = context;
		powerManager = (PowerManager)mContext.getSystemService(Context.POWER_SERVICE);
		keyguardManager = (KeyguardManager)mContext.getSystemService(Context.KEYGUARD_SERVICE);
	}
	
	public void lock(){
		// Releasing first keeps a second lock call from leaving the earlier wake lock held.
		release();
		wakeLock = this.powerManager.newWakeLock(PowerManager.ON_AFTER_RELEASE | 
				PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.FULL_WAKE_LOCK, WAKELOCK_KEY);
		wakeLock.acquire();
		keyguardLock = keyguardManager.newKeyguardLock(KEYGUARD_KEY);
		// The keyguard is disabled only when the enableKeyGuardLock config entry is true, which is
		// the default when it is unset.
		if (TXZFileConfigUtil.getBooleanSingleConfig(ENABLE_KEYGUARD_LOCK, true))
			keyguardLock.disableKeyguard();
	}
	
	public void release(){
		if (wakeLock != null) {
			if (wakeLock.isHeld()) {
				wakeLock.release();
			}
			// Clearing the field makes a repeated release, or one before any lock, do nothing.
			wakeLock = null;
		}
		if (keyguardLock != null) {
			// Reenabling uses the same config check as lock.
			if (TXZFileConfigUtil.getBooleanSingleConfig(ENABLE_KEYGUARD_LOCK, true))
				keyguardLock.reenableKeyguard();
			keyguardLock = null;
		}
	}
	
	private final static String WAKELOCK_KEY = "txz:TXZ_WakeLock";
	private final static String KEYGUARD_KEY = "KeyguardLock";
	private final static String ENABLE_KEYGUARD_LOCK = "enableKeyGuardLock";
}
