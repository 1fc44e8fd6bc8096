/*
 * Estimates wall-clock time from one network request. init starts a dedicated HandlerThread and
 * posts a task that reads the HTTP Date header, stores its offset from SystemClock.elapsedRealtime
 * as bootTime, and then shuts the thread down. getNetTime adds the current elapsedRealtime to that
 * offset, so later readings need no network and follow the monotonic clock. Until a request
 * succeeds, both getters return null.
 */
package com.lorrarix.sdk;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.lorrarix.util.AppLogicUtil;
import com.lorrarix.util.LogUtil;
import com.lorrarix.util.NetworkUtil;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class LorraRixTimeManager {

	private static volatile LorraRixTimeManager instance;
	private final long retryDelay = 2000;
	/**
	 * Null until the first successful request. It is volatile because the worker thread writes it
	 * and callers on any thread read it.
	 */
	private volatile Long bootTime = null;
	private Handler mHandler;
	private HandlerThread handlerThread;
	private Runnable netTimeTask;
	/**
	 * Counts only request exceptions. When there is no network the task retries without raising
	 * this count, so that case has no retry limit.
	 */
	private int failCount = 0;

	public static LorraRixTimeManager getInstance() {
		if (instance == null) {
			synchronized (LorraRixTimeManager.class) {
				if (instance == null) {
					instance = new LorraRixTimeManager();
				}
			}
		}
		return instance;
	}

	private LorraRixTimeManager() {
	}

	public synchronized void init() {
		// Once bootTime is known, no thread is started. A second call while retries are pending
		// reuses the existing handler.
		if (bootTime != null)
			return;
		if (mHandler == null) {
			handlerThread = new HandlerThread("txz-time");
			handlerThread.start();
			mHandler = new Handler(handlerThread.getLooper());
		}
		requestNetTime();
	}

	private void requestNetTime() {
		LogUtil.i("LorraRixTimeManager", "readNetTime");
		// 无网络不读取
		if (!NetworkUtil.isConnected(AppLogicUtil.get())) {
			LogUtil.i("LorraRixTimeManager", "network err");
			retryLater();
			return;
		}
		// Removing the task first keeps at most one pending copy of the same Runnable in the
		// queue.
		mHandler.removeCallbacks(getNetTimeTask());
		mHandler.post(getNetTimeTask());
	}

	private Runnable getNetTimeTask() {
		if (netTimeTask == null) {
			netTimeTask = () -> {
				if (!NetworkUtil.isConnected(AppLogicUtil.get())) {
					LogUtil.i("LorraRixTimeManager", "network err");
					retryLater();
					return;
				}
				long netTime, upTime;
				try {
					LogUtil.i("LorraRixTimeManager", "start");
					URL url = new URL("https://time-server.example");
					URLConnection conn = url.openConnection();
					conn.connect();
					netTime = conn.getDate();
					LogUtil.i("LorraRixTimeManager", "netTime:" + netTime); // 获取网络时间
					// 获取系统开机时间
					upTime = SystemClock.elapsedRealtime();
					// For example, a Date of 1,000,000 ms read at an uptime of 400,000 ms gives a
					// bootTime of 600,000.
					bootTime = netTime - upTime; // 计算出开机时间
					InputStream is = conn.getInputStream();
					if (is != null)
						is.close();
					release();
				} catch (Exception e) {
					e.printStackTrace();
					failCount++;
					LogUtil.i("LorraRixTimeManager", "read netTime failed:" + failCount);
					// Retries stop after the 30th exception, and bootTime stays null.
					if (failCount < 30) {
						retryLater();
					}
				}
			};
		}
		return netTimeTask;
	}

	private void retryLater() {
		LogUtil.i("LorraRixTimeManager", "tryLater:" + retryDelay);
		mHandler.removeCallbacks(getNetTimeTask());
		mHandler.postDelayed(getNetTimeTask(), retryDelay);
	}

	public Long getNetTime() {
		if (bootTime == null) {
			LogUtil.i("LorraRixTimeManager", "mBootTime:" + bootTime);
			return null;
		}
		// With a bootTime of 600,000 and a current uptime of 450,000, this returns 1,050,000 ms.
		return bootTime + SystemClock.elapsedRealtime();
	}

	public Long getBootTime() {
		return bootTime;
	}

	/**
	 * The worker task calls this itself after success. Nulling netTimeTask means a later
	 * getNetTimeTask call builds a fresh Runnable.
	 */
	private synchronized void release() {
		LogUtil.i("LorraRixTimeManager", "release");
		mHandler.removeCallbacks(getNetTimeTask());
		netTimeTask = null;
		handlerThread.quit();
		handlerThread = null;
		mHandler = null;
	}
}
