/*
 * Client-side text-to-speech control. Speaking and cancelling go through TtsUtil or an IPC invoke
 * to the core package. Voice settings are sent to the core package and kept so onReconnectTXZ can
 * send them again. Speech with a Runnable callback uses a map keyed by task id, which a processor
 * under "txz.speakText." drains when the core reports the end. Voice models are found as .jet
 * files in a "vocalizer" asset folder of this app and of the core package, and in fixed
 * directories; they are parsed as XML into TtsInfo entries, cached and looked up by language code.
 */
package com.lorrarix.sdk;

import app.ipc.AssetsUtil;
import app.ipc.IpcSender;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.lorrarix.sdk.callback.RemoteTtsCallback;
import com.lorrarix.sdk.service.TXZService;
import com.lorrarix.util.AppLogicUtil;
import com.lorrarix.util.ArrayUtils;
import com.lorrarix.util.GsonUtil;
import com.lorrarix.util.LogUtil;
import com.lorrarix.util.StreamUtil;
import com.lorrarix.util.TtsUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class TxzTtsManager {

	private static final TxzTtsManager instance;

	private TxzTtsManager() {
	}

	static {
		instance = new TxzTtsManager();
	}

	public static TxzTtsManager getInstance() {
		return instance;
	}

	/**
	 * 朗读文字
	 * 
	 * @param text
	 *            需要朗读的文字内容
	 * @return 如果需要停止，调用cancelSpeak取消，
	 */
	public int speakText(String text) {
		// Delegates with a null callback; the returned id is the value cancelSpeak takes.
		return TtsUtil.speakText(text, null);
	}

	public void speakText(String text, boolean bShow, boolean bClose, boolean bNeedAsr, Runnable callback) {
		// The end-of-speech processor is installed lazily on first use, and the field doubles as
		// the installed flag.
		if (speakProcessor == null) {
			registerSpeakCallback();
		}

		// The id starts from the current time in milliseconds cast to int, which keeps only the low
		// 32 bits, so it may be negative, and moves past ids still waiting. It is sent with the
		// request and echoed back to find the callback.
		int taskId = (int) System.currentTimeMillis();
		while (callbacks.containsKey(taskId)) {
			taskId++;
		}
		// A null callback is stored too, so the id stays reserved until the end command arrives.
		callbacks.put(taskId, callback);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("taskId", taskId);
			jsonObject.put("text",text);
			jsonObject.put("bShow",bShow);
			jsonObject.put("bClose",bClose);
			jsonObject.put("bNeedAsr",bNeedAsr);
		} catch (JSONException e) {
			// If a put fails, the request is still sent with whatever fields were set.
			e.printStackTrace();
		}

		// The JSON text is encoded with the platform default charset, and its taskId is what the
		// end command sends back.
		IpcSender.getInstance().sendInvoke("com.lorrarix.txz", "txz.tts.speakTextFromSdk", jsonObject.toString().getBytes());
	}

	TXZService.CommandProcessor speakProcessor;

	/**
	 * Pending callbacks keyed by task id. Entries leave only through the end command, so an id the
	 * core never ends stays in the map.
	 */
	HashMap<Integer, Runnable> callbacks = new HashMap<>();

	private void registerSpeakCallback() {
		TXZService.setCommandProcessor("txz.speakText.",speakProcessor = new TXZService.CommandProcessor() {
			@Override
			public byte[] process(String name, String command, byte[] data) {
				// Only the end command is handled, and its payload is decoded as a JSON number
				// holding the task id. An unknown id is ignored. The entry is removed before its
				// callback runs, so a repeated end for the same id does nothing.
				if (command.equals("ttsFromSdk.end")) {
					int taskId = GsonUtil.fromJson(data,Integer.class);
					if (callbacks.containsKey(taskId)) {
						Runnable callback = callbacks.remove(taskId);
						if (callback != null) {
							callback.run();
						}
					}
				}

				return null;
			}
		});
	}

	/**
	 * 朗读文字
	 * 
	 * @param text
	 *            需要朗读的文字内容
	 * @param callback
	 *            朗读结果的回调
	 * @return 如果需要停止，调用cancelSpeak取消，
	 */
	public int speakText(String text, TtsUtil.ITtsCallback callback) {
		return TtsUtil.speakText(text, callback);
	}

	/**
	 * 朗读文字
	 * 
	 * @param text
	 *            需要朗读的文字内容
	 * @param callback
	 *            朗读结果的回调
	 * @return 如果需要停止，调用cancelSpeak传递该值取消
	 */
	public int speakTextOuter(String text, TtsUtil.ITtsCallback callback) {
		return TtsUtil.speakTextOuter(text, callback);
	}

	/**
	 * 停止朗读
	 * 
	 * @param taskId
	 *            朗读任务编号
	 */
	public void cancelSpeak(int taskId) {
		TtsUtil.cancelSpeak(taskId);
	}

	/**
	 * 停止当前朗读
	 */
	public void cancelCurTts() {
		TtsUtil.cancelCurSpeak();
	}

	/**
	 * 取消所有已添加的播报任务
	 */
	public void clearTask() {
		TtsUtil.clearTask();
	}

	public static final int VSR_LANG_VIETNAMESE_VIE = 35;
	/**
	 * 越南南部
	 */
	public static final int LANG_VIETNAMESE_VIE_SOUTH = 42;

	/**
	 * 设置Tts通道。
	 *
	 * STREAM_ALARM          = 4 闹钟声
	 * STREAM_MUSIC          = 3 多媒体,包含音乐、导航等
	 * STREAM_RING           = 2 电话铃声
	 * STREAM_SYSTEM         = 1 固定为系统音量
	 * STREAM_VOICE_CALL     = 0 电话播放声音
	 * STREAM_DTMF           = 8 键盘音（双功音多频,包含打键盘、接电话等）
	 * STREAM_NOTIFICATION   = 5 系统音量
	 */
	public void setTtsStream(int ttsStream) {
		// The stored value is replayed on reconnect unless it equals -1.
		this.ttsStream = ttsStream;
		IpcSender.getInstance().sendInvoke("com.lorrarix.txz", "txz.tts.stream",
				GsonUtil.toJson(ttsStream).getBytes());
	}

	/**
	 * -1 marks the stream as never set, so onReconnectTXZ skips it.
	 */
	private int ttsStream = -1;
	private String speaker = null;
	private String voicePath = null;
	/**
	 * Boxed so that null means never set, which is distinct from false.
	 */
	private Boolean playStartHint = null;

	/**
	 * 动态修改发音人接口
	 */
	public void setTtsSpeaker(String speaker) {
		// Null is rejected with a NullPointerException before anything is stored or sent.
		Objects.requireNonNull(speaker);
		this.speaker = speaker;
		IpcSender.getInstance().sendInvoke("com.lorrarix.txz", "txz.tts.speaker",
				GsonUtil.toJson(speaker).getBytes());
	}

	/**
	 * 设置tts发音资源的读取目录
	 * 
	 * @param voicePath
	 *            assets的相对路径
	 */
	public void setTtsVoicePath(String voicePath) {
		// Null is accepted and stored, and a stored null is not resent on reconnect.
		this.voicePath = voicePath;
		IpcSender.getInstance().sendInvoke("com.lorrarix.txz", "txz.tts.setTtsVoicePath",
				GsonUtil.toJson(voicePath).getBytes());

	}

	/**
	 * 语音唤醒语音播放开关
	 * 
	 * @param playStartHint
	 *            true  播放，false 不播放
	 */
	public void setPlayStartHint(boolean playStartHint) {
		this.playStartHint = playStartHint;
		IpcSender.getInstance().sendInvoke("com.lorrarix.txz", "txz.tts.playStartHint",
				GsonUtil.toJson(playStartHint).getBytes());
	}

	private ArrayList<TtsInfo> ttsModelList;

	/**
	 * Rebuilds the cached list in place. Old entries are cleared, then asset models from this app,
	 * then those from the core package, then files on disk are appended. Entries that fail to
	 * parse or lack a language code are skipped. The same model found in several sources is kept
	 * once per source.
	 */
	private void scanTtsModels(Context context) {
		LogUtil.d("TxzTtsManager", "scanTtsModel start");

		if (ttsModelList == null) {
			ttsModelList = new ArrayList<>();
		} else {
			ttsModelList.clear();
		}

		// 扫描SDK集成的TTS
		{
			ArrayList<AssetsUtil.AssetEntry> assetEntries = listAssetModels(context, "vocalizer", "ve_pipeline", ".jet");
			// 扫描核心应用中集成的TTS
			{
				try {
					// A missing core package only logs a warning, and the scan goes on with local
					// assets and files.
					Context remoteContext = context.createPackageContext("com.lorrarix.txz", 0);
					assetEntries.addAll(listAssetModels(remoteContext, "vocalizer", "ve_pipeline", ".jet"));
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
					Log.w("TxzTtsManager", "scanTtsModel: get core tts info failed");
				}
			}
			// Every asset stream was opened while listing, and each is closed here right after its
			// parse.
			for (AssetsUtil.AssetEntry assetEntry : assetEntries) {
				if (assetEntry == null) {
					continue;
				}

				InputStream assetData = assetEntry.getData();
				LogUtil.d("TxzTtsManager", "scanTtsModel: remote fileName = " + assetEntry.getFileName());
				TtsInfo ttsInfo = TxzTtsManager.getInstance().parseTtsInfo(assetData);
				StreamUtil.close(assetData);
				if (ttsInfo == null) {
					LogUtil.w("TxzTtsManager", "scanTtsModel: tts Info is null");
					continue;
				}
				if(TextUtils.isEmpty(ttsInfo.langCode)){
					LogUtil.w("TxzTtsManager", "scanTtsModel: langCode is empty, ttsInfo = " + ttsInfo);
					continue;
				}
				ttsModelList.add(ttsInfo);
			}
		}

		// 扫描本地集成的TTS
		{
			List<String> localResPaths = findTtsFiles("ve_pipeline", ".jet");
			for (String localResPath : localResPaths) {
				try {
					// A file that cannot be opened is logged and skipped.
					FileInputStream inputStream = new FileInputStream(localResPath);
					TtsInfo ttsInfo = TxzTtsManager.getInstance().parseTtsInfo(inputStream);
					StreamUtil.close(inputStream);
					if (ttsInfo == null) {
						LogUtil.w("TxzTtsManager", "scanTtsModel: tts Info is null");
						continue;
					}
					if(TextUtils.isEmpty(ttsInfo.langCode)){
						LogUtil.w("TxzTtsManager", "scanTtsModel: locale file, langCode is empty, ttsInfo = " + ttsInfo);
						continue;
					}
					ttsModelList.add(ttsInfo);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns absolute paths of files whose names start with the prefix and end with the suffix,
	 * across the search directories in list order. Paths that are missing or are not directories
	 * are skipped, and a path seen twice is kept once.
	 */
	private List<String> findTtsFiles(String prefix, String suffix) {
		List<String> allJetFiles = new ArrayList<>();
		initResourcePaths();
		for (String resPath : resourcePaths) {
			File resFile = new File(resPath);
			if (resFile.exists() && resFile.isDirectory()) {
				File[] filteredList = resFile.listFiles(new FilenameFilter() {
					@Override
					public boolean accept(File dir, String name) {
						return name.startsWith(prefix) && name.endsWith(suffix);
					}
				});
				if (filteredList != null && filteredList.length > 0) {
					for (File file : filteredList) {
						String absolutePath = file.getAbsolutePath();
						if (!allJetFiles.contains(absolutePath)) {
							allJetFiles.add(absolutePath);
						}
					}
				}
			}
		}
		return allJetFiles;
	}

	private static List<String> resourcePaths = null;

	/**
	 * Fills the ten search directories on the first call; later calls return early and reuse the
	 * list.
	 */
	private static void initResourcePaths() {
		if (resourcePaths != null){
			return;
		}
		resourcePaths = new ArrayList<>();
		resourcePaths.add("/sdcard/txz/");
		resourcePaths.add("/sdcard/txz/oversea/");
		resourcePaths.add("/oem/txz/");
		resourcePaths.add("/oem/app/");
		resourcePaths.add("/etc/");
		resourcePaths.add("/vendor/txz/");
		resourcePaths.add("/custom/etc/");
		resourcePaths.add("/system/app/");
		resourcePaths.add("/system/txz/");
		resourcePaths.add("/etc/txz/");
		Log.d("TxzTtsManager", "tts res path list :" + Arrays.toString(resourcePaths.toArray()));
	}

	/**
	 * Lists one asset directory without recursion and keeps names matching both prefix and suffix.
	 * Each match is paired with a stream opened on its path joined to the directory. A null
	 * context or an empty listing gives an empty list. An IOException while listing returns the
	 * entries gathered before it.
	 */
	private ArrayList<AssetsUtil.AssetEntry> listAssetModels(Context context, String dir, String prefix,
			String suffix) {
		ArrayList<AssetsUtil.AssetEntry> assets = new ArrayList<>();
		if (context==null){
			return assets;
		}
		try {
			String[] list = context.getAssets().list(dir);
			LogUtil.d("TxzTtsManager", "dir = " + dir + ", remote file list::" + Arrays.toString(list));
			if (ArrayUtils.isEmpty(list))
				return assets;
			for (String assetName : list) {
				if (assetName.startsWith(prefix) && assetName.endsWith(suffix)) {
					if (!TextUtils.isEmpty(dir)) {
						assetName = dir + File.separator + assetName;
					}
					AssetsUtil.AssetEntry astEntry = new AssetsUtil.AssetEntry(assetName);
					astEntry.setData(openAsset(context, assetName));
					assets.add(astEntry);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return assets;
	}

	/**
	 * Logs and returns null when the asset is missing or cannot be opened, so an entry may carry
	 * null data.
	 */
	private InputStream openAsset(Context context, String assetName) {
		try {
			return context.getAssets().open(assetName);
		} catch (FileNotFoundException e) {
			LogUtil.w("TxzTtsManager", assetName + " not exists");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Walks start tags and fills the fields from the text of langietf, datapackagename, voice and
	 * gender. It returns the bean at the first other start tag met once language code, package
	 * name and speaker are all non-empty. Reaching the end of the document, or any exception,
	 * gives null. Example: langietf, datapackagename, voice, gender, then an unrelated tag returns
	 * the bean with gender filled; if the unrelated tag comes before voice, parsing simply
	 * continues.
	 */
	private TtsInfo parseTtsInfo(InputStream xmlJetStream) {
		XmlPullParser parser = Xml.newPullParser();
		try {
			TtsInfo ttsXmlBean = new TtsInfo();
			parser.setInput(xmlJetStream, "utf-8");
			// 获取解析器的当前状态
			int eventType = parser.getEventType();
			// 判断当前事件是否是文档结束事件
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// 根据当前事件,区分不同情况，当前为开始元素事件
				if (eventType == XmlPullParser.START_TAG) {
					String tag = parser.getName(); // 获取当前解析器所指向的开始元素名称
					// 根据元素名称读取对应字段，信息齐全后遇到其他元素即返回
					if (tag.equals("langietf")) {
						ttsXmlBean.langCode = parser.nextText();
					} else if (tag.equals("datapackagename")) {
						ttsXmlBean.dataPackageName = parser.nextText();
					} else if (tag.equals("voice")) {
						ttsXmlBean.speakerName = parser.nextText();
					} else if (tag.equals("gender")) {
						ttsXmlBean.gender = parser.nextText();
					} else {
						// Tags after this point are never read, so gender is filled only when it
						// appears before the first unrelated tag met once the bean is complete.
						if (ttsXmlBean.isComplete()) {
							return ttsXmlBean;
						}
					}
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 根据语言code获取符合条件的Tts发音人列表
	 * 
	 * @param context
	 *            Context
	 * @param langCode
	 *            Tts模型的语言编码，参考{@link java.util.Locale#toString()}，如zh_CN，en_US
	 * @return 满足条件的Tts发音人列表
	 */
	public ArrayList<String> getSpeakNames(Context context, String langCode) {
		final ArrayList<String> speakNames = new ArrayList<>();
		if (TextUtils.isEmpty(langCode)) {
			Log.e("TxzTtsManager", "getSpeakNames: languageCode is empty:" + langCode);
			return speakNames;
		}
		if (ttsModelList == null) {
			Log.w("TxzTtsManager", "getSpeakNames: ttsModelList is null");
			scanTtsModels(context);
		}

		if (ttsModelList == null) {
			return speakNames;
		}
		for (TtsInfo ttsModel : ttsModelList) {
			if (langCode.equals(ttsModel.langCode) && !speakNames.contains(ttsModel.speakerName)) {
				speakNames.add(ttsModel.speakerName);
			}
		}
		return speakNames;
	}

	/**
	 * 根据Tts语言获取可用的Tts发音人
	 * 
	 * @param context
	 *            Context
	 * @param langCode
	 *            Tts模型的语言编码，参考{@link java.util.Locale#toString()}，如zh_CN，en_US
	 * @return 满足条件的Tts发音人列表
	 */
	public ArrayList<TtsInfo> getTxzTtsList(Context context, String langCode) {
		final ArrayList<TtsInfo> ttsInfos = new ArrayList<>();
		if (TextUtils.isEmpty(langCode)) {
			Log.e("TxzTtsManager", "getSpeakNames: languageCode is empty:" + langCode);
			return ttsInfos;
		}
		if (ttsModelList == null) {
			Log.w("TxzTtsManager", "getSpeakNames: ttsModelList is null");
			scanTtsModels(context);
		}

		if (ttsModelList == null) {
			return ttsInfos;
		}
		for (TtsInfo ttsModel : ttsModelList) {
			// 从扫描的模型中，筛选与langCode相同语言的发音人
			if (langCode.equals(ttsModel.langCode) && !ttsInfos.contains(ttsModel)) {
				ttsInfos.add(ttsModel);
			}
		}
		return ttsInfos;
	}

	/**
	 * 获取当前正在使用的Tts发音人
	 * 
	 * @return 不能为null
	 */
	public String getTxzSpeakName() {
		// Returns empty when AppLogicUtil gives null. Otherwise it asks the core package
		// synchronously and decodes the reply with the platform default charset. A null reply
		// throws inside the try and also yields empty.
		if (AppLogicUtil.get() == null) {
			return "";
		}

		byte[] bytes = IpcSender.getInstance().sendInvokeSync("txz.tts.getTxzSpeakName", null);

		try {
			return new String(bytes);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 提供Tts模型信息的bean类
	 */
	public static class TtsInfo {

		/**
		 * Tts模型的语言code
		 */
		public String langCode;

		private String dataPackageName;

		/**
		 * Tts发音人名
		 */
		public String speakerName;

		/**
		 * Tts发音人性别{female,male}
		 */
		public String gender;

		private boolean isComplete() {
			// Gender is not needed for completeness, so a bean may be returned without it.
			String[] strings = { langCode, dataPackageName, speakerName };
			for (String string : strings) {
				if (TextUtils.isEmpty(string)) {
					return false;
				}
			}
			return true;
		}

		public String getXmfFileName() {
			// Replaces each slash in the package name, for example "a/b" gives "a_b.xmf". A null
			// package name throws.
			return dataPackageName.replaceAll("/", "_") + ".xmf";
		}

		@Override
		public boolean equals(Object o) {
			if (this == o)
				return true;
			if (o == null || getClass() != o.getClass())
				return false;
			TtsInfo ttsInfo = (TtsInfo) o;
			return Objects.equals(langCode, ttsInfo.langCode)
					&& Objects.equals(dataPackageName, ttsInfo.dataPackageName)
					&& Objects.equals(speakerName, ttsInfo.speakerName)
					&& Objects.equals(gender, ttsInfo.gender);
		}

		@Override
		public int hashCode() {
			return Objects.hash(langCode, dataPackageName, speakerName, gender);
		}

		@Override
		public String toString() {
			return "TtsInfo{" + "langCode='" + langCode + '\'' + ", xmfFileName='" + dataPackageName + '\''
					+ ", speakerName='" + speakerName + '\'' + '}';
		}
	}

	/**
	 * Replays only the settings that were set, each through its public setter, so the core package
	 * gets the same invokes again.
	 */
	protected void onReconnectTXZ() {
		if (speaker != null) {
			setTtsSpeaker(speaker);
		}
		if (ttsStream != -1) {
			setTtsStream(ttsStream);
		}
		if (playStartHint!=null){
			setPlayStartHint(playStartHint);
		}
		if (voicePath != null) {
			setTtsVoicePath(voicePath);
		}
	}

	public interface IRemoteTts {
		/**
		 * 开始合成
		 * 
		 * @param stream
		 *            音频流类型
		 * @param text
		 *            需要合成的字符串
		 * @param callback
		 *            进度回调接口
		 */
		int start(int stream, String text, RemoteTtsCallback callback, String ttsParams);

		/**
		 * 停止合成
		 */
		void stop();
	}

	private IRemoteTts remoteTts;
	private RemoteTtsCallback remoteTtsCallback;

	public static final String REMOTE_TTS_PREFIX = "txz.remoteTts.";
	public static final String REMOTE_TTS_START = "start";
	public static final String REMOTE_TTS_STOP = "stop";
	public static final String REMOTE_TTS_ON_SUCCESS = "onSuccess";
	public static final String REMOTE_TTS_ON_ERROR = "onError";
	public static final String REMOTE_TTS_ON_CANCEL = "onCancel";

	/**
	 * For start, the payload is JSON with a required stream and text and an optional filePath. The
	 * filePath is passed as the engine's last argument, and optString makes it an empty string
	 * when it is absent. Malformed data reports error -1 through the callback. Unknown commands
	 * are ignored, and an empty array is returned.
	 */
	private final TXZService.CommandProcessor remoteTtsProcessor = new TXZService.CommandProcessor() {
		@Override
		public byte[] process(String name, String command, byte[] data) {
			JSONObject jsonObject = null;
			switch (command) {
			case REMOTE_TTS_START:
				try {
					jsonObject = new JSONObject(new String(data));
					int stream = jsonObject.getInt("stream");
					String text = jsonObject.getString("text");
					String filePath = jsonObject.optString("filePath");
					if (remoteTts != null) {
						remoteTts.start(stream, text, remoteTtsCallback,filePath);
					}
				} catch (Exception e) {
					LogUtil.e("TxzTtsManager", "start", e);
					if (remoteTtsCallback != null) {
						remoteTtsCallback.onError(-1);
					}
				}
				break;
			case REMOTE_TTS_STOP:

				if (remoteTts != null) {
					remoteTts.stop();
				}
				break;
			}

			return new byte[0];
		}
	};

	/**
	 * The callback is created on the first registration and reused by later ones. The processor is
	 * installed before the core package is told about the engine.
	 */
	public void registerRemoteTts(IRemoteTts remoteTts) {
		this.remoteTts = remoteTts;
		TXZService.setCommandProcessor(REMOTE_TTS_PREFIX, remoteTtsProcessor);
		if (remoteTtsCallback == null) {
			remoteTtsCallback = new RemoteTtsCallback();
		}

		IpcSender.getInstance().sendInvoke("com.lorrarix.txz", "txz.tts.registerRemoteTts", null);
	}
}
