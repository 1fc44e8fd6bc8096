/*
 * Static helpers that read device identifiers and Wi-Fi state, most of them caching the first
 * value they obtain in static fields. Each getter catches its own failures and returns a fallback
 * instead: a fixed default string, an empty string or null, depending on the method. The CPU
 * serial read is the only one guarded by a lock, so concurrent first calls scan the CPU info once.
 */
package com.lorrarix.comm.device;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lorrarix.util.FileUtil;
import com.lorrarix.util.LogUtil;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class DeviceInfo {
	private static final String TAG = "DeviceInfo";

	/**
	 * Cleared once a scan reaches a Serial line or the end of the output.
	 */
	static boolean mNeedGetCPUSerialNumber = true;
	static String mStrAndroidId;
	static String mStrIMEI;
	static String mStrCPUSerialNumber;
	static String mStrBluetoothMacAddress;

	public static String getWifiMacAddress() {
		// Returned unchanged when no wlan0 interface is found, when it has no hardware address, or
		// when enumeration throws.
		String result = "02:00:00:00:00:00";
		try {
			List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface nif : interfaces) {
				if (nif.getName().equalsIgnoreCase("wlan0")) {
					byte[] hardwareAddress = nif.getHardwareAddress();
					if (hardwareAddress == null) {
						return result;
					}
					StringBuilder builder = new StringBuilder();
					for (byte b : hardwareAddress) {
						// Each byte becomes two uppercase hex digits and a colon, e.g. bytes 0x1A,
						// 0x2B give 1A:2B: before the final colon is removed.
						builder.append(String.format("%02X:", b));
					}

					if (builder.length() > 0) {
						builder.deleteCharAt(builder.length() - 1);
					}
					result = builder.toString();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.d(TAG, "getWifiMacAddress device info result: " + result);
		return result;
	}
	
	/**
	 * 获取蓝牙MAC地址
	 * 注意：此方法需要 BLUETOOTH_CONNECT 权限
	 * @return 蓝牙MAC地址，如果获取失败或权限不足则返回空字符串，没有蓝牙适配器时返回null
	 */
	public static String getBluetoothMacAddress(){
		// Only null triggers a lookup: a missing adapter or a null address leaves it null and is
		// retried on the next call, while the empty string set on an exception is cached and never
		// retried.
		if (mStrBluetoothMacAddress == null) {
			try {
				BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
				if (bluetoothAdapter != null) {
					mStrBluetoothMacAddress = bluetoothAdapter.getAddress();
					LogUtil.d(TAG, "getBluetoothMacAddress device info result: "
							+ mStrBluetoothMacAddress);
				}
			} catch (SecurityException e) {
				LogUtil.e(TAG, "获取蓝牙MAC失败，缺少 BLUETOOTH_CONNECT 权限: " + e.getMessage());
				mStrBluetoothMacAddress = "";
			} catch (Exception e) {
				LogUtil.e(TAG, "获取蓝牙MAC发生未知异常: " + e.getMessage());
				mStrBluetoothMacAddress = "";
			}
		}
		return mStrBluetoothMacAddress;
	}

	public static String getIMEI(Context context) {
		// An empty value is retried as well as null; a failed lookup leaves the field unchanged.
		if (mStrIMEI == null || mStrIMEI.isEmpty()) {
			try {
				mStrIMEI = ((TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
				LogUtil.d(TAG, "getIMEI device info result: " + mStrIMEI);
			} catch (Exception e) {
				LogUtil.e(TAG, "getImei failed");
			}

		}
		return mStrIMEI;
	}

	public static String getCPUSerialNumber() {
		if (mNeedGetCPUSerialNumber) {
			synchronized (DeviceInfo.class) {
				if (mNeedGetCPUSerialNumber) {
					InputStreamReader ir = null;
					LineNumberReader input = null;
					try {
						Process process = Runtime.getRuntime().exec("/system/bin/cat /proc/cpuinfo");
						ir = new InputStreamReader(process.getInputStream());
						input = new LineNumberReader(ir);
						String line = null;
						while (true) {
							line = input.readLine();
							if (line == null) {
								LogUtil.w(TAG, "getCPUSerialNumber device info failed");
								mNeedGetCPUSerialNumber = false;
								break;
							}
							// Only lines splitting into exactly two parts are checked, e.g.
							// 'Serial : abc' gives key Serial and value abc; lines with extra
							// colons are skipped.
							String[] sArray = line.split("\\:");
							if (sArray.length == 2) {
								if (sArray[0].trim().equals("Serial")) {
									mStrCPUSerialNumber = sArray[1].trim();
									mNeedGetCPUSerialNumber = false;
									break;
								}
							}
						}
					} catch (Exception e) {
						// 发生异常时不置位标志，下次调用会重新读取
						LogUtil.e(TAG, "getCPUSerialNumber device info exception: " + e.getClass() + "-" + e.getMessage());
					}
					finally {
						try {
							if (input != null) {
								input.close();
							}
						} catch (IOException e) {
						}
						try {
							if (ir != null) {
								ir.close();
							}
						} catch (IOException e) {
						}
					}
				}
			}
		}
		return mStrCPUSerialNumber;
	}

	public static String getBuildSerialNumber() {
		return Build.SERIAL;
	}

	public static String getAndroidId(Context context) {
		// Cached once non-null; an empty string is kept and not re-read, though each call still
		// logs it.
		if (mStrAndroidId == null) {
			mStrAndroidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		LogUtil.d(TAG, "androidId " + (TextUtils.isEmpty(mStrAndroidId) ? "" : mStrAndroidId));
		return mStrAndroidId;
	}

	public static WifiInfo getCurrentWifiConnectionInfo(Context context) {
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// Null when Wi-Fi is not enabled, so callers must check before using it.
		if (wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED) {
			return null;
		}
		return wifiManager.getConnectionInfo();
	}

	public static String getCurrentWifiSsid(Context context) {
		// A non-empty value in this file takes priority over the live connection.
		String s = FileUtil.readFileWithByte("/sdcard/txz_wifi.txt");
		if (!TextUtils.isEmpty(s)) {
			LogUtil.d(TAG, "wifi ssid = " + s);
			return s;
		}
		s = "";
		WifiInfo wifiInfo = getCurrentWifiConnectionInfo(context);
		if (wifiInfo != null) {
			s = wifiInfo.getSSID();
			// Surrounding double quotes are removed only when there is content between them, e.g.
			// a quoted Home becomes Home; a bare pair of quotes is kept.
			if (s.length() > 2 && '"' == s.charAt(0) && '"' == s.charAt(s.length() - 1)) {
				s = s.substring(1, s.length() - 1);
			}
		}
		LogUtil.d(TAG, "wifi ssid = " + s);
		return s;
	}

	/**
	 * 获取设备型号
	 */
	public static String getModel() {
		return Build.MODEL;
	}

	/**
	 * sim卡的唯一标识
	 */
	public static String getIMSI(Context context){
		// Not cached; any exception, including a missing telephony service, yields null.
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
			return telephonyManager.getSubscriberId();
		}catch (Exception e){
			return null;
		}
	}
}
