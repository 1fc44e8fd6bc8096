/*
 * Connects an app's phone tool to the control hub over IPC. setCallTool installs a CallTool,
 * forwards each status event it reports to "com.lorrarix.txz" and caches the latest call state and
 * payload, and registers a processor that runs hub commands such as answer, hang up, dial or
 * favorite lookup on the tool. Contacts and local and remote Bluetooth info are sent and cached
 * too. onReconnectTXZ replays the registrations and synced data after a reconnect, and resendState
 * reports the cached enabled flag and call state again. Events update the fields below from
 * listener callbacks, so these methods see whatever the tool reported last.
 */
package com.lorrarix.sdk;

import app.ipc.IpcSender;

import android.text.TextUtils;

import com.lorrarix.sdk.bean.CallToolParam;
import com.lorrarix.sdk.service.TXZService;
import com.lorrarix.util.GsonUtil;
import com.lorrarix.util.JSONBuilder;
import com.lorrarix.util.LogUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK电话和电话控制中枢交互
 */
public class TxzCallManager {
	public static final int STATE_NONE = -1;
	public static final int STATE_IDLE = 0;
	public static final int STATE_RINGING = 1;
	public static final int STATE_MAKING = 2;
	public static final int STATE_OFFHOOK = 3;
	public static final String CMD_CALL_ANSWER = "answer";
	public static final String CMD_CALL_DECLINE = "decline";
	private static final TxzCallManager sInstance = new TxzCallManager();

	private TxzCallManager() {
	}

	public static TxzCallManager getInstance() {return sInstance;}

	/**
	 * A contact exchanged with the hub as a JSON string, in the form built by toString and parsed
	 * by fromString.
	 */
	public static final class MobileContact {
		public String name;
		public String avatar;
		public String[] phones;
		public Integer score;
		public Integer uint32TimesContacted;
		public Integer uint32LastTimeContacted;
		public Integer uint32LastTimeUpdated;
		/**
		 * Not reset by clear(), so it stays null until setSpecialName, fromString or
		 * cloneWithChangePhone sets it.
		 */
		private String specialName; // 特殊名字，数字两侧加空格

		/**
		 * Puts a space on both sides of each ASCII digit, trims the result, then turns each pair
		 * of whitespace characters into one space. For "a1b" this gives "a 1 b"; for "12" the
		 * builder holds " 1  2 ", which is trimmed to "1  2" and collapsed to "1 2". An empty or
		 * null name gives "".
		 */
		public void setSpecialName() {
			specialName = "";
			if (TextUtils.isEmpty(name))
				return;
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < name.length(); i++) {
				char c = name.charAt(i);
				if (0 <= (c - '0') && 9 >= (c - '0'))
					sb.append(" ");
				sb.append(c);
				if (0 <= (c - '0') && 9 >= (c - '0'))
					sb.append(" ");
			}

			specialName = sb.toString().trim().replaceAll("\\s\\s", " ");
		}

		public String getSpecialName() {
			return specialName;
		}

		public MobileContact() {
			clear();
		}

		public MobileContact clear() {
			this.name = null;
			this.avatar = null;
			// phones starts as an empty array, not null, so a fresh contact serializes with an
			// empty "phones" list.
			this.phones = new String[0];
			this.score = null;
			this.uint32TimesContacted = null;
			this.uint32LastTimeContacted = null;
			this.uint32LastTimeUpdated = null;
			return this;
		}

		/**
		 * Returns null on any parse failure; unlike clear(), this also reads specialName.
		 */
		public static MobileContact fromString(String s) {
			try {
				MobileContact r = new MobileContact();
				JSONBuilder jsonBuilder = new JSONBuilder(s);
				r.name = jsonBuilder.getVal("name", String.class);
				r.avatar = jsonBuilder.getVal("avatar", String.class);
				r.specialName = jsonBuilder.getVal("specialName", String.class);
				r.phones = jsonBuilder.getVal("phones", String[].class);
				r.score = jsonBuilder.getVal("score", Integer.class);
				r.uint32TimesContacted = jsonBuilder.getVal("uint32TimesContacted", Integer.class);
				r.uint32LastTimeContacted = jsonBuilder.getVal("uint32LastTimeContacted", Integer.class);
				r.uint32LastTimeUpdated = jsonBuilder.getVal("uint32LastTimeUpdated", Integer.class);
				return r;
			} catch (Exception e) {
			}
			return null;
		}

		/**
		 * Copies every field except phones, which takes newPhones as given; a null contact gives
		 * null.
		 */
		public static MobileContact cloneWithChangePhone(MobileContact mobileContact, String[] newPhones) {
			if (mobileContact == null)
				return null;
			MobileContact r = new MobileContact();
			r.name = mobileContact.name;
			r.phones = newPhones;
			r.score = mobileContact.score;
			r.specialName = mobileContact.specialName;
			r.uint32LastTimeContacted = mobileContact.uint32LastTimeContacted;
			r.uint32LastTimeUpdated = mobileContact.uint32LastTimeUpdated;
			r.uint32TimesContacted = mobileContact.uint32TimesContacted;
			r.avatar = mobileContact.avatar;
			return r;
		}

		@Override
		public String toString() {
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("name", name);
				jsonObject.put("specialName", specialName);
				jsonObject.put("score", score);
				jsonObject.put("uint32TimesContacted", uint32TimesContacted);
				jsonObject.put("uint32LastTimeContacted", uint32LastTimeContacted);
				jsonObject.put("uint32LastTimeUpdated", uint32LastTimeUpdated);
				jsonObject.put("avatar", avatar);
				JSONArray jsonArray = new JSONArray();
				// Null phone entries are skipped and a null phones array yields an empty JSON
				// list.
				if (phones != null)
					for (int i = 0; i < phones.length; i++) {
						if (phones[i] != null)
							jsonArray.put(phones[i]);
					}
				jsonObject.put("phones", jsonArray);
				return jsonObject.toString();
			} catch (Exception e) {
			}
			return null;
		}
	}

	public static abstract class CallTool {
		public enum CallStatus {
			CALL_STATUS_IDLE,
			CALL_STATUS_RINGING,
			CALL_STATUS_OFFHOOK
		}

		public abstract CallStatus getStatus();

		public abstract void setStatusListener(CallToolStatusListener callToolStatusListener);

		public abstract boolean acceptIncoming();

		public abstract boolean rejectIncoming();

		public abstract boolean hangupCall();

		public abstract boolean makeCall(String name, String num);

		/**
		 * The default null is replaced by an empty list when the hub asks for favorites.
		 */
		public MobileContact[] getFavorite() {
			return null;
		}

		public Map<String, String[]> getFavoriteCmds() {
			return null;
		}

		/**
		 * 是否启用常用联系人
		 * @return true时随常用命令词一并设置给控制中枢
		 */
		public boolean enableFacorite() {
			// The default false is sent with the favorite commands in the setTool message.
			return false;
		}
	}

	/**
	 * 电话接口监听器
	 */
	public interface CallToolStatusListener {
		// 拨出电话时回调
		void onMakeCall(String name, String num);

		/**
		 * 来电时接口回调
		 *
		 * @param name 姓名
		 * @param num  号码
		 * @param tts  tts区分
		 * @param asr  asr区分
		 */
		void onIncoming(String name, String num, boolean tts, boolean asr);

		void onIdle();

		void onOffhook();

		// 电话功能可用
		void onEnabled();

		// 电话功能不可用
		void onDisabled(String reason);
	}

	private CallTool mCallTool = null;
	private MobileContact[] mContacts = null;
	/**
	 * True only while a non-null tool is installed, so replay and resendState never call into a
	 * null mCallTool.
	 */
	private boolean mCallToolSet;
	private ICallListener mCallListener = null;
	private String mPackageName = null;
	private boolean mLocalBtSynced = false;
	private boolean mRemoteBtSynced = false;
	private String mLocalBtName;
	private String mLocalBtMac;
	private String mRemoteBtName;
	private String mRemoteBtMac;
	/**
	 * Holds one of the STATE_ constants from the last tool event; STATE_NONE means nothing is
	 * cached, and resendState then sends no call state.
	 */
	private int mCallState = STATE_NONE;
	/**
	 * Incoming and outgoing call payloads kept for resendState; both are cleared when the call
	 * goes off-hook.
	 */
	private byte[] mIncomingInfo = null;
	private byte[] mMakeCallInfo = null;
	/**
	 * Null means the tool has not yet reported enabled or disabled, so resendState sends neither.
	 */
	private Boolean mEnabled = null;

	/**
	 * Handles "txz.call." commands and ignores all of them while no tool is set. The getStatus
	 * reply goes back to the asking package. The favorite list goes to "com.lorrarix.txz".
	 */
	private final TXZService.CommandProcessor mCommandProcessor = (packageName, command, data) -> {
		if (mCallTool == null)
			return null;
		if ("getStatus".equals(command)) {
			String status;
			switch (mCallTool.getStatus()) {
				case CALL_STATUS_IDLE:
					status = "idle";
					break;
				case CALL_STATUS_OFFHOOK:
					status = "offHook";
					break;
				case CALL_STATUS_RINGING:
					status = "ringing";
					break;
				default:
					status = null;
			}
			// The reply goes back to the package that asked; a status outside the three enum
			// values is sent as the JSON form of null.
			IpcSender.getInstance().send(packageName, "txz.call.getStatus.result", GsonUtil.toJson(status).getBytes());
		} else if ("acceptIncoming".equals(command)) {
			mCallTool.acceptIncoming();
		} else if ("rejectIncoming".equals(command)) {
			mCallTool.rejectIncoming();
		} else if ("hangupCall".equals(command)) {
			mCallTool.hangupCall();
		} else if ("makeCall".equals(command)) {
			if (data == null)
				return null;
			try {
				// When "name" or "num" is missing, getString throws, the error is printed and no
				// call is made.
				JSONObject jsonObject = new JSONObject(new String(data));
				String name = jsonObject.getString("name");
				String num = jsonObject.getString("num");
				mCallTool.makeCall(name, num);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if ("getFavorite".equals(command)) {
			// The payload must decode to an Integer request id; without one, nothing is replied.
			Integer requestId = GsonUtil.fromJson(data, Integer.class);
			if (requestId == null)
				return null;
			MobileContact[] list = mCallTool.getFavorite();
			if (list == null) {
				list = new MobileContact[0];
			}
			JSONObject jsonObject = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			for (MobileContact contact : list) {
				// Each contact is added as its own JSON text, so every array element is a string
				// that holds a JSON object.
				jsonArray.put(contact.toString());
			}
			try {
				jsonObject.put("favorite", jsonArray);
				// The request id is echoed back so the hub can match this reply to its request.
				jsonObject.put("id", requestId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			IpcSender.getInstance().send("com.lorrarix.txz", "txz.call.favorite", jsonObject.toString().getBytes());
		}
		return null;
	};

	/**
	 * 获取电话工具
	 *
	 * @return the cur callTool
	 */
	public CallTool getCallTool() {
		return mCallTool;
	}

	/**
	 * 设置电话工具
	 *
	 * @param packageName APP包名
	 * @param callTool    电话工具，为null时清除
	 */
	public void setCallTool(String packageName, CallTool callTool) {
		mPackageName = packageName;
		mCallToolSet = true;
		mCallTool = callTool;
		// Clearing tells the hub the tool is gone and resets the flag, enabled state and call
		// state, so neither reconnect nor resendState reports a tool any more.
		if (callTool == null) {
			LogUtil.d("TxzCallManager", "clearTool");
			IpcSender.getInstance().send("com.lorrarix.txz", "txz.call.clearTool", null);
			mCallToolSet = false;
			mEnabled = null;
			mCallState = STATE_NONE;
			return;
		}
		// Each tool event is forwarded to "com.lorrarix.txz", and the last state and payload are
		// kept for resendState.
		mCallTool.setStatusListener(new CallToolStatusListener() {
			@Override
			public void onMakeCall(String name, String num) {
				LogUtil.d("TxzCallManager", "onMakeCall: ");
				JSONObject obj = new JSONObject();
				try {
					obj.put("name", name);
					obj.put("num", num);
				} catch (Exception e) {
				}

				// The payload is cached before the send so resendState can repeat it while the
				// state is STATE_MAKING.
				mMakeCallInfo = obj.toString().getBytes();
				IpcSender.getInstance().send("com.lorrarix.txz", "txz.call.onMakeCall", mMakeCallInfo);
				mCallState = STATE_MAKING;
			}

			@Override
			public void onIncoming(String name, String num, boolean tts, boolean asr) {
				LogUtil.d("TxzCallManager", "onIncoming: ");
				JSONObject obj = new JSONObject();
				try {
					obj.put("tts", tts);
					obj.put("asr", asr);
					obj.put("name", name);
					obj.put("num", num);
				} catch (Exception e) {
				}
				mIncomingInfo = obj.toString().getBytes();
				IpcSender.getInstance().send("com.lorrarix.txz", "txz.call.onIncoming", mIncomingInfo);
				mCallState = STATE_RINGING;
			}

			@Override
			public void onIdle() {
				LogUtil.d("TxzCallManager", "onIdle");
				IpcSender.getInstance().send("com.lorrarix.txz", "txz.call.onIdle", null);
				mCallState = STATE_IDLE;
			}

			@Override
			public void onOffhook() {
				LogUtil.d("TxzCallManager", "onOffhook");
				IpcSender.getInstance().send("com.lorrarix.txz", "txz.call.onOffHook", null);
				mCallState = STATE_OFFHOOK;
				// Once a call is off-hook, the incoming and outgoing payloads are no longer kept.
				mMakeCallInfo = null;
				mIncomingInfo = null;
			}

			@Override
			public void onEnabled() {
				LogUtil.d("TxzCallManager", "onEnabled");
				IpcSender.getInstance().send("com.lorrarix.txz", "txz.call.onEnabled", null);
				mEnabled = true;
			}

			@Override
			public void onDisabled(String reason) {
				LogUtil.d("TxzCallManager", "onDisabled");
				JSONObject obj = new JSONObject();
				try {
					obj.put("reason", reason);
				} catch (Exception e) {
				}
				IpcSender.getInstance().send("com.lorrarix.txz", "txz.call.onDisabled", obj.toString().getBytes());
				// The reason string is sent but not stored, so resendState repeats onDisabled
				// without a payload.
				mEnabled = false;
			}
		});
		LogUtil.d("TxzCallManager", "setTool");
		// The processor is registered before the hub hears of the tool, and the setTool payload
		// carries the tool's favorite commands and favorite flag.
		TXZService.setCommandProcessor("txz.call.", mCommandProcessor);
		IpcSender.getInstance().send("com.lorrarix.txz", "txz.call.setTool", GsonUtil.toJson(new CallToolParam(callTool.getFavoriteCmds(), callTool.enableFacorite())).getBytes());
	}

	/**
	 * 电话接口监听器
	 *
	 * @param packageName APP包名
	 * @param listener    监听器实例
	 * @deprecated 不推荐使用
	 */
	@Deprecated
	public void setListener(String packageName, ICallListener listener) {
		mCallListener = listener;
		mPackageName = packageName;
		// This deprecated path announces a tool with a null payload and registers no command
		// processor.
		IpcSender.getInstance().send("com.lorrarix.txz", "txz.call.setTool", null);
	}

	/**
	 * 设置手机联系人数据
	 *
	 * @param contacts 手机联系人的数组
	 */
	public void syncRemoteContacts(MobileContact[] contacts) {
		// Null becomes an empty array; the stored value makes onReconnectTXZ resend the contacts.
		if (contacts == null) {
			contacts = new MobileContact[0];
		}
		mContacts = contacts;
		IpcSender.getInstance().send("com.lorrarix.txz", "txz.call.syncContacts", GsonUtil.toJson(contacts).getBytes());
	}

	/**
	 * Replays after reconnect in a fixed order: tool, deprecated listener, contacts, then local
	 * and remote Bluetooth info; each step runs only if its data was set before.
	 */
	protected void onReconnectTXZ() {
		if (mCallToolSet) {
			setCallTool(mPackageName, mCallTool);
		}
		if (mCallListener != null) {
			setListener(mPackageName, mCallListener);
		}
		if (mContacts != null) {
			syncRemoteContacts(mContacts);
		}
		if (mLocalBtSynced) {
			syncLocalBluetoothInfo(mLocalBtName, mLocalBtMac);
		}
		if (mRemoteBtSynced) {
			syncRemoteBluetoothInfo(mRemoteBtName, mRemoteBtMac);
		}
	}

	/**
	 * Does nothing unless a tool is installed; it sends the enabled flag first, then the call
	 * state, with the cached payload for ringing or dialing.
	 */
	void resendState() {
		if (!mCallToolSet)
			return;
		if (mEnabled != null) {
			if (mEnabled)
				IpcSender.getInstance().send("com.lorrarix.txz", "txz.call.onEnabled", null);
			else
				IpcSender.getInstance().send("com.lorrarix.txz", "txz.call.onDisabled", null);
		}
		switch (mCallState) {
			case STATE_IDLE:
				IpcSender.getInstance().send("com.lorrarix.txz", "txz.call.onIdle", null);
				break;
			case STATE_RINGING:
				if (mIncomingInfo != null)
					IpcSender.getInstance().send("com.lorrarix.txz", "txz.call.onIncoming", mIncomingInfo);
				else
					LogUtil.e("TxzCallManager", "incomingInfo is null");
				break;
			case STATE_MAKING:
				if (mMakeCallInfo != null)
					IpcSender.getInstance().send("com.lorrarix.txz", "txz.call.onMakeCall", mMakeCallInfo);
				else
					LogUtil.e("TxzCallManager", "callInfo is null");
				break;
			case STATE_OFFHOOK:
				IpcSender.getInstance().send("com.lorrarix.txz", "txz.call.onOffHook", null);
				break;
			default:
				break;
		}
	}

	public void syncLocalBluetoothInfo(String name, String mac) {
		LogUtil.d("TxzCallManager", "syncLocalBluetoothInfo");
		mLocalBtName = name;
		mLocalBtMac = mac;
		// The flag, not the values, controls the replay, so a null name or MAC given here is still
		// resent on reconnect.
		mLocalBtSynced = true;
		JSONBuilder jsonBuilder = new JSONBuilder();
		jsonBuilder.put("name", mLocalBtName);
		jsonBuilder.put("mac", mLocalBtMac);
		IpcSender.getInstance().send("com.lorrarix.txz", "txz.bt.localinfo", jsonBuilder.toString().getBytes());
	}

	public void syncRemoteBluetoothInfo(String name, String mac) {
		LogUtil.d("TxzCallManager", "syncLocalBluetoothInfo");
		mRemoteBtName = name;
		mRemoteBtMac = mac;
		// Same caching as the local info, but the data goes to the hub under "txz.bt.remoteinfo".
		mRemoteBtSynced = true;
		JSONBuilder jsonBuilder = new JSONBuilder();
		jsonBuilder.put("name", mRemoteBtName);
		jsonBuilder.put("mac", mRemoteBtMac);
		IpcSender.getInstance().send("com.lorrarix.txz", "txz.bt.remoteinfo", jsonBuilder.toString().getBytes());
	}

	@Deprecated
	public interface ICallListener {
		/**
		 * 打电话接口调用
		 *
		 * @param name 名字
		 * @param num  号码
		 * @deprecated 接口废弃
		 */
		@Deprecated
		void onCall(String name, String num);
	}

	@Deprecated
	public void onCall(String name, String num) {
	}
}
