/*
 * Bridges a client app and the core package over IPC for status events, audio focus and UI hooks.
 * Setters store what they are given and send an invoke to the core package. Registration also
 * installs a command processor on TXZService under the "txz.status." or "txz.uiTool." prefix.
 * Those processors turn incoming commands into calls on the stored audio focus tool, UI tool, UI
 * listener or StatusUtil listeners. The stored values are state on the single instance, and
 * onReconnectTXZ reads them to send the same settings again after a reconnect.
 */
package com.lorrarix.sdk;

import app.ipc.IpcSender;

import android.text.TextUtils;

import com.lorrarix.sdk.service.TXZService;
import com.lorrarix.util.GsonUtil;
import com.lorrarix.util.JSONBuilder;
import com.lorrarix.util.StatusUtil;

public class TxzStatusManager {
	private static final TxzStatusManager instance;

	private TxzStatusManager() {
	}

	static {
		instance = new TxzStatusManager();
	}

	public static TxzStatusManager getInstance() {
		return instance;
	}

	public static final String REQ_FROM_ASR = "asr";
	public static final String REQ_FROM_SKILL_CENTER = "skillCenter";

	public interface TxzUIListener {
		void onShow(String szFrom);

		void onDismiss(String szFrom);
	}

	public interface StatusListener extends StatusUtil.StatusListener {
		@Override
		void onBeepEnd();

		@Override
		void onBeginAsr();

		@Override
		void onBeginCall();

		@Override
		void onBeginTts();

		@Override
		void onEndAsr();

		@Override
		void onEndAsrBefore();

		@Override
		void onEndCall();

		@Override
		void onEndTts();
	}

	/**
	 * Replays the stored settings in this order so a reconnected core package receives them again.
	 * Only settings that were set, and a non-empty state, are re-sent. The audio focus call is
	 * replayed even when it last cleared the logic, because the flag records any call.
	 */
	void onReconnectTXZ() {
		if (audioFocusLogicSet) {
			setAudioFocusLogic(mPackageName, audioFocusTool);
		}
		if (!TextUtils.isEmpty(state)) {
			notifyState(state);
		}
		if (null != uiTool) {
			regUiTool(uiTool);
		}
		if (null != txzUiListener) {
			registerTxzUIListener(txzUiListener);
		}
	}

	public void addStatusListener(StatusListener statusListener) {
		if (statusListener == null) {
			return;
		}
		// The processor is installed on each add, so status commands reach StatusUtil even if
		// setAudioFocusLogic was never called. A null listener returns first and installs nothing.
		TXZService.setCommandProcessor("txz.status.",
				statusProcessor);
		StatusUtil.addStatusListener(statusListener);
	}

	public void removeStatusListener(StatusListener statusListener) {
		StatusUtil.removeStatusListener(statusListener);
	}

	/**
	 * Set by any call to setAudioFocusLogic, including a clearing call with null values.
	 */
	boolean audioFocusLogicSet = false;
	private String mPackageName;
	private AudioFocusTool audioFocusTool;

	public void setAudioFocusLogic(String packageName,
			AudioFocusTool audioFocusTool) {
		// Values are stored before the check, so after a clearing call onReconnectTXZ replays null
		// or empty values and clears again.
		audioFocusLogicSet = true;
		this.audioFocusTool = audioFocusTool;
		this.mPackageName = packageName;
		// A null tool or an empty package name tells the core package to clear the focus logic,
		// and skips installing the status processor.
		if (audioFocusTool == null || TextUtils.isEmpty(packageName)) {
			IpcSender.getInstance().sendInvoke("com.lorrarix.txz",
					"txz.music.clearAudioFocusLogic", null);
			return;
		}
		IpcSender.getInstance().sendInvoke("com.lorrarix.txz",
				"txz.music.setAudioFocusLogic", null);
		TXZService.setCommandProcessor("txz.status.",
				statusProcessor);
	}

	/**
	 * Handles commands under "txz.status.". The two focus commands go to the stored tool, and any
	 * other command string is passed to StatusUtil.notifyStatus for the registered listeners.
	 * Returns null in every case.
	 */
	private final TXZService.CommandProcessor statusProcessor = new TXZService.CommandProcessor() {

		@Override
		public byte[] process(String name, String command, byte[] data) {

			if ("focus.RequestAudioFocus".equals(command)) {
				requestAudioFocus();
			} else if ("focus.AbandonAudioFocus".equals(command)) {
				releaseAudioFocus();
			} else {
				StatusUtil.notifyStatus(command);
			}

			return null;
		}
	};

	/**
	 * Returns false when no tool is stored; otherwise returns the tool's own result.
	 */
	boolean requestAudioFocus() {
		if (null == audioFocusTool) {
			return false;
		}
		return audioFocusTool.requestAudioFocus();
	}

	boolean releaseAudioFocus() {
		if (null == audioFocusTool) {
			return false;
		}
		return audioFocusTool.releaseAudioFocus();
	}

	/**
	 * Sends the change code as the JSON field "focusChange", with a null callback and no check on
	 * the value.
	 */
	public void notifyAudioFocusChange(int change) {
		JSONBuilder json = new JSONBuilder();
		json.put("focusChange", change);
		IpcSender.getInstance().sendInvokeWithCallback("com.lorrarix.txz",
				"txz.music.notifyAudioFocusChange", json.toBytes(),
				null);

	}

	/**
	 * Last state sent; replayed on reconnect only when it is non-empty.
	 */
	private String state;

	public void notifyState(String state) {
		this.state = state;
		// The state becomes part of the command name, so STATE_HOME is sent as
		// "txz.state.STATE_HOME".
		IpcSender.getInstance().sendInvoke("com.lorrarix.txz",
				"txz.state." + state, null);
	}

	public static final String STATE_HOME = "STATE_HOME";

	public interface AudioFocusTool {
		boolean requestAudioFocus();// 申请焦点

		boolean releaseAudioFocus();// 释放焦点
	}

	public interface UiTool {
		// 进入应用主画面交互
		void requestFullScreen(String packageName);

		// 恢复UI，因处于全屏模式时，显示界面会被完全覆盖，当前界面不会恢复。
		void recover();
	}

	private UiTool uiTool;

	/**
	 * Uses the same "txz.uiTool." prefix and the same processor object as registerTxzUIListener,
	 * so either registration serves both tool and listener commands.
	 */
	public void regUiTool(UiTool uiTool) {
		this.uiTool = uiTool;
		IpcSender.getInstance().sendInvoke("com.lorrarix.txz", "txz.uiTool.regUiTool",
				null);
		TXZService.setCommandProcessor("txz.uiTool.", uiProcessor);
	}

	private TxzUIListener txzUiListener;

	public void registerTxzUIListener(TxzUIListener txzUIListener) {
		txzUiListener = txzUIListener;
		IpcSender.getInstance().sendInvoke("com.lorrarix.txz", "txz.uiTool.regUIListener",
				null);
		TXZService.setCommandProcessor("txz.uiTool.", uiProcessor);

	}

	/**
	 * Dispatches on the exact command. requestFullScreen turns the payload into a string with the
	 * platform default charset, or null when there is no payload. recover takes no data. onShow
	 * and onDismiss decode the payload as a JSON string through GsonUtil. A command whose holder
	 * is unset, or an unknown command, is ignored, and null is returned in every case.
	 */
	private final TXZService.CommandProcessor uiProcessor = new TXZService.CommandProcessor() {

		@Override
		public byte[] process(String name, String command, byte[] data) {
			if ("requestFullScreen".equals(command)) {
				if (null != uiTool) {
					String packageName = null;
					if (null != data) {
						packageName = new String(data);
					}
					uiTool.requestFullScreen(packageName);
				}
			} else {
				if ("recover".equals(command)) {
					if (null != uiTool) {
						uiTool.recover();
					}
				} else {
					if ("onShow".equals(command)) {
						if (null != txzUiListener) {
							txzUiListener.onShow(GsonUtil.fromJson(data,
									String.class));
						}
					} else {
						if ("onDismiss".equals(command)) {
							if (null != txzUiListener) {
								txzUiListener.onDismiss(GsonUtil.fromJson(data,
										String.class));
							}
						}
					}
				}
			}
			return null;
		}
	};

}
