/*
 * Bridges an app's launcher to the control hub over IPC. setListener registers a handler for
 * "txz.app." commands, which turns "openApp" and "closeApp" payloads into open or close callbacks
 * on the app's listener. syncRemoteAppInfo replaces the app list sent to "com.lorrarix.txz", and
 * addAppInfo merges new entries into it, both under one lock. The last listener, package name and
 * list are kept so that onReconnectTXZ can send them again, and setTxzAppSceneHandler routes
 * per-scene commands to a caller's processor.
 */
package com.lorrarix.sdk;

import app.ipc.IpcSender;

import com.lorrarix.sdk.service.TXZService;
import com.lorrarix.util.GsonUtil;
import com.lorrarix.util.JSONBuilder;
import com.lorrarix.util.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

/**
 * SDK应用和控制中枢交互
 */
public class TxzAppManager {
	public static final String CMD_OPEN_APP = "open";
	public static final String CMD_CLOSE_APP = "close";
	public static final String TXZ_APP_COMMAND_PREFIX = "txzapp.";
	private static final TxzAppManager sInstance = new TxzAppManager();
	/**
	 * Guards mAppInfos for syncRemoteAppInfo and addAppInfo; the IPC send happens while it is
	 * held, so outgoing sync and add messages follow the same order as the stored updates.
	 */
	private static final Object mLock = new Object();
	private TxzAppManager() {
	}

	public static TxzAppManager getInstance() {
		return sInstance;
	}

	/**
	 * Equality and hashing cover all four fields, and addAppInfo relies on that to drop entries
	 * already synced.
	 */
	public static class AppInfo {
		public String strAppName;
		public String strPackageName;
		public String strActivityName;
		public String strParams;

		public AppInfo clear() {
			this.strAppName = null;
			this.strPackageName = null;
			this.strActivityName = null;
			this.strParams = null;
			return this;
		}

		/**
		 * Any parse failure is swallowed and gives null rather than an exception; the keys read
		 * are the ones toString writes.
		 */
		public static AppInfo fromString(String s) {
			try {
				AppInfo r = new AppInfo();
				JSONBuilder jsonBuilder = new JSONBuilder(s);
				r.strAppName = jsonBuilder.getVal("strAppName", String.class);
				r.strPackageName = jsonBuilder.getVal("strPackageName", String.class);
				r.strActivityName = jsonBuilder.getVal("strActivityName", String.class);
				r.strParams = jsonBuilder.getVal("strParams", String.class);
				return r;
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		public String toString() {
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("strAppName", strAppName);
				jsonObject.put("strPackageName", strPackageName);
				jsonObject.put("strActivityName", strActivityName);
				jsonObject.put("strParams", strParams);
				return jsonObject.toString();
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) return true;
			if (object == null || getClass() != object.getClass()) return false;
			AppInfo appInfo = (AppInfo) object;
			return Objects.equals(strAppName, appInfo.strAppName) &&
					Objects.equals(strPackageName, appInfo.strPackageName) &&
					Objects.equals(strActivityName, appInfo.strActivityName) &&
					Objects.equals(strParams, appInfo.strParams);
		}

		@Override
		public int hashCode() {
			return Objects.hash(strAppName, strPackageName, strActivityName, strParams);
		}
	}

	private IApplicationListener mListener = null;
	/**
	 * Null until syncRemoteAppInfo or addAppInfo first runs; onReconnectTXZ resends it only when
	 * non-null.
	 */
	private AppInfo[] mAppInfos = null;
	private String mPackageName = null;

	public static interface IApplicationListener {
		/**
		 * 启动/关闭应用
		 *
		 * @param cmd         cmd
		 * @param packageName 包名APP包名
		 */
		void onCommand(String cmd, String packageName);
	}

	/**
	 * The payload is the target package name as raw bytes. A command is ignored when it is neither
	 * "openApp" nor "closeApp", or when no listener is set, and the result is always null.
	 */
	private final TXZService.CommandProcessor mCommandProcessor = (packageName, command, data) -> {
		if (data == null) {
			LogUtil.loge("TxzAppManager::data is null");
			return null;
		}
		String appPackageName = null;
		try {
			appPackageName = new String(data);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.loge("TxzAppManager::get packageName failed");
			return null;
		}
		if ("openApp".equals(command) && mListener != null) {
			mListener.onCommand(CMD_OPEN_APP, appPackageName);
		} else if ("closeApp".equals(command) && mListener != null) {
			mListener.onCommand(CMD_CLOSE_APP, appPackageName);
		}
		return null;
	};

	/**
	 * 设置监听器
	 *
	 * @param packageName APP包名
	 * @param listener    监听器实例
	 */
	public void setListener(String packageName, IApplicationListener listener) {
		mPackageName = packageName;
		mListener = listener;
		// The tool is announced to the hub first, and the "txz.app." processor is registered after
		// that.
		IpcSender.getInstance().send("com.lorrarix.txz", "txz.app.setTool", null);
		TXZService.setCommandProcessor("txz.app.", mCommandProcessor);
	}

	/**
	 * 同步应用信息
	 */
	public void syncRemoteAppInfo(AppInfo[] app) {
		if (app == null) {
			// Null becomes an empty array, so the stored list is never null after this call and a
			// reconnect resends an empty list instead of skipping the sync.
			app = new AppInfo[0];
		}

		synchronized (mLock) {
			mAppInfos = app;
			IpcSender.getInstance().send("com.lorrarix.txz", "txz.app.syncApp", GsonUtil.toJson(app).getBytes());
		}
	}

	/**
	 * 将应用信息追加到同步的app信息中
	 */
	@Deprecated
	public void addAppInfo(AppInfo[] appInfos) {
		if (appInfos == null || appInfos.length == 0) {
			return;
		}
		synchronized (mLock) {
			if (mAppInfos == null) {
				mAppInfos = new AppInfo[0];
			}
			// Copied into an ArrayList because the list from Arrays.asList has a fixed size and
			// cannot be added to.
			List<AppInfo> appInfoList = new ArrayList<>(Arrays.asList(mAppInfos));
			for (AppInfo appInfo : appInfos) {
				// contains uses AppInfo.equals, so duplicates inside the argument are dropped as
				// well: with [A] stored and [A, B, B] given, the list becomes [A, B].
				if (!appInfoList.contains(appInfo)) {
					appInfoList.add(appInfo);
				}
			}
			// When nothing new was added, the stored array stays the same and no message is sent.
			if (appInfoList.size() == mAppInfos.length) {
				LogUtil.w("TxzAppManager", "addAppInfo: no different appInfo");
				return;
			}
			mAppInfos = appInfoList.toArray(new AppInfo[0]);
			// The message carries the argument array as given, not the merged list; in the example
			// above it sends [A, B, B], while [A, B] is stored.
			IpcSender.getInstance().send("com.lorrarix.txz", "txz.app.addApp", GsonUtil.toJson(appInfos).getBytes());
		}

	}


	/**
	 * Resends the listener registration and the last synced list after the hub reconnects; each
	 * step runs only if its state was set before.
	 */
	protected void onReconnectTXZ() {
		if (mListener != null) {
			setListener(mPackageName, mListener);
		}
		if (mAppInfos != null) {
			syncRemoteAppInfo(mAppInfos);
		}
	}

	/**
	 * 设置txzapp场景处理接口
	 *
	 * @param sceneName        场景
	 * @param sceneCmdListener cmdListener
	 */
	public void setTxzAppSceneHandler(final String sceneName, final TXZService.CommandProcessor sceneCmdListener) {
		// For sceneName "music" the processor is registered under the prefix "txzapp.music.".
		TXZService.setCommandProcessor(TXZ_APP_COMMAND_PREFIX + sceneName + ".", sceneCmdListener);
	}

	public interface TxzAppSceneHandler {
		/**
		 * handle txzapp场景下发出命令
		 *
		 * @param cmd  命令
		 * @param data 命令数据
		 * @return 返回命令执行结果回显
		 */
		byte[] onCommand(String cmd, byte[] data);
	}

}
