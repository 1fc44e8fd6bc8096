/*
 * Client-side bridge for online music handled by the com.lorrarix.txz package. Most setters store
 * a value locally and send it there as an IPC command, while two CommandProcessors registered with
 * TXZService turn incoming commands back into listener callbacks. onReconnectTXZ replays the
 * stored listener, music list and local player package name so the remote side has them again
 * after reconnecting. MusicModel is the track record exchanged in both directions: toString writes
 * it as JSON and fromString reads it back using the same keys.
 */
package com.lorrarix.sdk;

import android.text.TextUtils;

import app.ipc.IpcSender;
import com.lorrarix.sdk.service.TXZService;
import com.lorrarix.util.GsonUtil;
import com.lorrarix.util.JSONBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线音乐SDK，并处理在线tab的音乐命令
 */
public class TxzMusicManager {

	public static final String PREFIX_SEND = "txz.music.";
	public static final String PREFIX_CALLBACK_EVENT = "comm.music.event";
	public static final String SEND_PLAY_ONLINE_MUSIC = PREFIX_SEND + "playOnlineMusic";
	public static final String SEND_PREFER_OFFICIAL_YOUTUBE = PREFIX_SEND + "preferOfficialYoutube";
	public static final String SEND_GET_MUSIC_TOOL_INFOS = PREFIX_SEND + "getMusicToolInfos";
	public static final String SEND_SET_MUSIC_TOOL = PREFIX_SEND + "setMusicTool";
	public static final String SEND_SET_LOCAL_MUSIC_PLAYER_PACKAGE_NAME = PREFIX_SEND + "setMusicPlayerPackageName";
	public static final String SEND_SET_TOOL = PREFIX_SEND + "setTool";
	public static final String SET_LOCAL_MUSIC_PACKAGE_NAME_SUFFIX = "setMusicPlayerPackageName";
	public static final String PLAY_ONLINE_MUSIC = "playOnlineMusic";
	public static final String PREFER_OFFICIAL_YOUTUBE = "preferOfficialYoutube";
	public static final String GET_MUSIC_TOOL_INFOS_SUFFIX = "getMusicToolInfos";
	public static final String SET_MUSIC_TOOL_SUFFIX = "setMusicTool";
	/**
	 * Created eagerly, so getInstance needs no locking.
	 */
	private static final TxzMusicManager instance = new TxzMusicManager();

	private IMusicListener musicListener = null;
	/**
	 * Kept only so onReconnectTXZ can resend the last synced list.
	 */
	private MusicModel[] remoteMusics = null;
	private String mPackageName = null;
	private Boolean officialYoutubePreferred = true;
	private OnMusicToolChangeListener changeListener;
	private String localMusicPlayerPackageName;

	public static class MusicToolInfo {
		private int type;

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}
	}


	/**
	 * Holds the last value passed to setMusicTool. The MUSIC_TYPE constants below name the known
	 * tools, but any int is sent as its decimal text.
	 */
	private int musicTool;
	public static final int MUSIC_TYPE_UNKNOWM_IMPL = -1;
	public static final int MUSIC_TYPE_SPOTIFY_ONLINE_IMPL = 0;
	public static final int MUSIC_TYPE_ZING_MP3_ONLINE_IMPL = 1;
	public static final int MUSIC_TYPE_YOUTUBE_ONLINE_IMPL = 2;
	public static final int MUSIC_TYPE_YANDEX_IMPL = 3;
	public static final int MUSIC_TYPE_YOUTUBE_MUSIC_IMPL = 4;

	public interface IMusicListener {
		void search(String action, MusicModel music);
	}

	public interface OnMusicToolChangeListener {
		void onChange(int type);
	}

	public static TxzMusicManager getInstance() {
		return instance;
	}

	private TxzMusicManager() {
	}

	/**
	 * Receives commands under the txz.music. prefix once setLicenener registers it. Only execute
	 * is acted on, and the reply is always null.
	 */
	private final TXZService.CommandProcessor searchProcessor = new TXZService.CommandProcessor() {
		@Override
		public byte[] process(String packageName, String command, byte[] data) {
			if ("execute".equals(command)) {
				if (data == null) {
					return null;
				}
				try {
					// The payload must be a JSON object with string fields action and model, where
					// model is itself MusicModel JSON text. If either key is missing, the
					// exception is logged and the command is dropped.
					JSONObject json = new JSONObject(new String(data));
					String model = json.getString("model");
					notifySearch(json.getString("action"), model);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return null;
		}
	};

	/**
	 * Handles onChange under the txz.music.event. prefix. The payload is decimal text such as "2",
	 * which Integer.parseInt turns into 2 for the listener; non-numeric text throws
	 * NumberFormatException out of process.
	 */
	private final TXZService.CommandProcessor changeProcessor = new TXZService.CommandProcessor() {

		@Override
		public byte[] process(String packageName, String command, byte[] data) {
			if ("onChange".equals(command)) {
				if (data == null) {
					return null;
				}
				if (changeListener != null) {
					changeListener.onChange(Integer.parseInt(new String(data)));
				}
			}
			return null;
		}
	};

	public void preferOfficialYoutube(boolean officialYoutube) {
		officialYoutubePreferred = officialYoutube;
		// The Boolean is sent in its Gson JSON form, true or false.
		IpcSender.getInstance().sendCommand("com.lorrarix.txz", SEND_PREFER_OFFICIAL_YOUTUBE, GsonUtil.toJson(officialYoutubePreferred).getBytes());
	}

	public void playOlineMusic(String keyword) {
		// keyword must be non-null. Its raw bytes are sent in the platform default charset, not as
		// JSON.
		IpcSender.getInstance().sendCommand("com.lorrarix.txz", SEND_PLAY_ONLINE_MUSIC, keyword.getBytes());
	}

	public List<MusicToolInfo> getMusicToolInfos() {
		// Blocks until the reply arrives. It returns null both when there is no reply and when the
		// array is empty, so callers must treat null as having no tools.
		IpcSender.Reply reply = IpcSender.getInstance().sendCommandSync("com.lorrarix.txz", SEND_GET_MUSIC_TOOL_INFOS, null);
		if (reply == null) {
			return null;
		}
		JSONArray jsonArray = reply.getArray();
		if (jsonArray == null || jsonArray.length() <= 0) {
			return null;
		}
		List<MusicToolInfo> toolInfos = new ArrayList<>();
		for (int i = 0; i < jsonArray.length(); i++) {
			// An entry without an int type is logged and skipped, so the list can be shorter than
			// the reply array.
			try {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				MusicToolInfo info = new MusicToolInfo();
				info.setType(jsonObject.getInt("type"));
				toolInfos.add(info);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return toolInfos;
	}

	public void setMusicTool(int channelType) {
		this.musicTool = channelType;
		IpcSender.getInstance().sendCommand("com.lorrarix.txz", SEND_SET_MUSIC_TOOL, String.valueOf(musicTool).getBytes());
	}

	public void setLocalMusicPlayerPackageName(String packageName) {
		this.localMusicPlayerPackageName = packageName;
		// Gson encodes the name as a quoted JSON string, unlike playOlineMusic, which sends raw
		// text.
		IpcSender.getInstance().sendCommand("com.lorrarix.txz", SEND_SET_LOCAL_MUSIC_PLAYER_PACKAGE_NAME, GsonUtil.toJson(packageName).getBytes());
	}

	/**
	 * The listener and the package name are both stored so onReconnectTXZ can repeat this
	 * registration. The SEND_SET_TOOL command carries no payload.
	 */
	public void setLicenener(String packageName, IMusicListener listener) {
		musicListener = listener;
		mPackageName = packageName;
		IpcSender.getInstance().sendCommand("com.lorrarix.txz", SEND_SET_TOOL, null);
		TXZService.setCommandProcessor("txz.music.", searchProcessor);
	}

	public void setOnMusicToolChangeListener(OnMusicToolChangeListener listener) {
		changeListener = listener;
		TXZService.setCommandProcessor("txz.music.event.", changeProcessor);
	}

	protected void notifySearch(String searchType, String musicStr) {
		// fromString returns null on malformed input, so listeners may receive a null music.
		MusicModel music = MusicModel.fromString(musicStr);
		if (musicListener != null) {
			musicListener.search(searchType, music);
		}
	}

	public void syncRemoteMusics(MusicModel[] remoteMusics) {
		// A null argument is stored and sent as an empty array, so onReconnectTXZ later resends an
		// empty list instead of skipping it.
		if (remoteMusics == null) {
			remoteMusics = new MusicModel[0];
		}
		this.remoteMusics = remoteMusics;
		IpcSender.getInstance().sendCommand("com.lorrarix.txz", "txz.music.syncMusic", GsonUtil.toJson(remoteMusics).getBytes());
	}

	/**
	 * Replays only the items that were set, in this order: the listener registration, the synced
	 * list, then the local player package name.
	 */
	protected void onReconnectTXZ() {
		if (musicListener != null) {
			setLicenener(mPackageName, musicListener);
		}
		if (remoteMusics != null) {
			syncRemoteMusics(remoteMusics);
		}
		if (localMusicPlayerPackageName != null) {
			setLocalMusicPlayerPackageName(localMusicPlayerPackageName);
		}
	}

	public static class MusicModel {

		public String title;
		public String originTitle;
		public String album;
		public String[] artist;
		public String[] keywords;
		private String path;
		public String text;
		public String subCategory;
		public int field;
		public String target;
		private String type = "";

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getSubCategory() {
			return subCategory;
		}

		public void setSubCategory(String subCategory) {
			this.subCategory = subCategory;
		}

		public int getField() {
			return field;
		}

		public void setField(int field) {
			this.field = field;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		/**
		 * Falls back to title when originTitle is null or empty.
		 */
		public String getOriginTitle() {
			if (TextUtils.isEmpty(originTitle)) {
				return title;
			}
			return originTitle;
		}

		public void setOriginTitle(String originTitle) {
			this.originTitle = originTitle;
		}

		public String getAlbum() {
			return album;
		}

		public void setAlbum(String album) {
			this.album = album;
		}

		public String[] getArtist() {
			return artist;
		}

		public void setArtist(String[] artist) {
			this.artist = artist;
		}

		public String[] getKeywords() {
			return keywords;
		}

		public void setKeywords(String[] keywords) {
			this.keywords = keywords;
		}

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}

		public String getTarget() {
			return target;
		}

		public void setTarget(String target) {
			this.target = target;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getType() {
			return type;
		}

		@Override
		public String toString() {
			// Null fields are omitted, but artist, keywords and field are always written, with
			// null array entries dropped. The key subcategory is lower-case, matching what
			// fromString reads.
			try {
				JSONObject json = new JSONObject();
				if (title != null)
					json.put("title", title);
				if (originTitle != null)
					json.put("originTitle", originTitle);
				if (album != null)
					json.put("album", album);
				JSONArray array = new JSONArray();
				if (artist != null) {
					for (int i = 0; i < artist.length; i++) {
						if (artist[i] != null)
							array.put(artist[i]);
					}
				}
				json.put("artist", array);
				array = new JSONArray();
				if (keywords != null) {
					for (int i = 0; i < keywords.length; i++) {
						if (keywords[i] != null)
							array.put(keywords[i]);
					}
				}
				json.put("keywords", array);
				json.put("field", field);
				if (path != null)
					json.put("path", path);

				if (text != null)
					json.put("text", text);

				if (subCategory != null)
					json.put("subcategory", subCategory);

				if (target != null)
					json.put("target", target);

				if (type != null)
					json.put("type", type);
				return json.toString();
			} catch (Exception e) {
			}
			// Reached only if building the JSON throws.
			return null;
		}

		/**
		 * Each model becomes a JSON string element rather than a nested object, which is why
		 * collecionFromString reads entries back with getString.
		 */
		public static String collecionToString(Collection<MusicModel> musics) {
			JSONArray array = new JSONArray();
			for (MusicModel m : musics) {
				array.put(m.toString());
			}
			return array.toString();
		}

		/**
		 * Returns null if list is not a JSON array. An element that fromString cannot parse is
		 * added as null.
		 */
		public static Collection<MusicModel> collecionFromString(String list) {
			try {
				JSONArray array = new JSONArray(list);
				Collection<MusicModel> musics = new ArrayList<MusicModel>(array.length());
				for (int i = 0; i < array.length(); ++i) {
					musics.add(fromString(array.getString(i)));
				}
				return musics;
			} catch (JSONException e) {
			}
			return null;
		}

		/**
		 * When absent, text, target and type default to empty strings and field defaults to 0,
		 * while the other fields stay null. Any exception yields null.
		 */
		public static MusicModel fromString(String music) {
			try {
				MusicModel ret = new MusicModel();
				JSONBuilder json = new JSONBuilder(music);
				ret.title = json.getVal("title", String.class);
				ret.originTitle = json.getVal("originTitle", String.class);
				ret.album = json.getVal("album", String.class);
				ret.path = json.getVal("path", String.class);
				ret.artist = json.getVal("artist", String[].class);
				ret.keywords = json.getVal("keywords", String[].class);
				ret.text = json.getVal("text", String.class, "");
				ret.field = json.getVal("field", int.class, 0);
				ret.target = json.getVal("target", String.class, "");
				ret.type = json.getVal("type", String.class, "");
				ret.subCategory = json.getVal("subcategory", String.class);

				return ret;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}
}
