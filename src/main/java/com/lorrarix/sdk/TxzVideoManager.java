/*
 * Holds a singleton and the VideoModel value type, which carries a video's title, original title,
 * path, artists, text, target and type and converts to and from JSON strings. toString writes one
 * JSON object. collecionToString puts each model's string into a JSON array as a string element,
 * not as a nested object. collecionFromString reads each element back as a string and hands it to
 * fromString. Conversion failures give null rather than an exception.
 */
package com.lorrarix.sdk;

import android.text.TextUtils;

import com.lorrarix.util.JSONBuilder;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TxzVideoManager {

    public static final int VIDEO_TYPE_UNKNOWM_IMPL = -1;
    public static final int VIDEO_TYPE_YOUTUBE_ONLINE_IMPL = 0;

    private static final TxzVideoManager instance;

    private TxzVideoManager() {
    }

    static {
        instance = new TxzVideoManager();
    }

    public static TxzVideoManager getInstance() {
        return instance;
    }

    public static class VideoModel {

        private String path;
        /**
         * Starts empty rather than null.
         */
        private String type = "";
        public String text;
        public String title;
        public String originTitle;// 未经语义识别处理的title
        public String target;
        public String[] artist;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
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

        public String[] getArtist() {
            return artist;
        }

        public void setArtist(String[] artist) {
            this.artist = artist;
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

        /**
         * 视频类型
         */
        public void setType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        /**
         * Title, originTitle, path, text and target are written only when non-null. The artist and
         * keywords arrays are always present: null artists are dropped, and keywords is always
         * empty. Returns null if building fails.
         */
        @Override
        public String toString() {
            try {
                JSONObject json = new JSONObject();
                if (title != null) {
                    json.put("title", title);
                }
                if (originTitle != null) {
                    json.put("originTitle", originTitle);
                }

                JSONArray arr = new JSONArray();
                if (artist != null) {
                    for (int i = 0; i < artist.length; i++) {
                        if (artist[i] != null)
                            arr.put(artist[i]);
                    }
                }
                json.put("artist", arr);
                arr = new JSONArray();
                json.put("keywords", arr);
                if (path != null) {
                    json.put("path", path);
                }
                if (text != null) {
                    json.put("text", text);
                }
                if (target != null) {
                    json.put("target", target);
                }
                return json.toString();
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Each element is the string form of one model, so the result is an array of JSON texts. A
         * null collection throws.
         */
        public static String collecionToString(Collection<VideoModel> videos) {
            JSONArray arr = new JSONArray();
            for (VideoModel video : videos) {
                arr.put(video.toString());
            }
            return arr.toString();
        }

        /**
         * Text that is not a JSON array gives null. An element that fromString cannot parse is
         * added as null, so the size still matches the array length.
         */
        public static Collection<VideoModel> collecionFromString(String data) {
            try {
                JSONArray arr = new JSONArray(data);
                Collection<VideoModel> videos = new ArrayList<VideoModel>(arr.length());
                for (int i = 0; i < arr.length(); i++) {
                    videos.add(fromString(arr.getString(i)));
                }
                return videos;
            } catch (JSONException e) {
                return null;
            }
        }

        /**
         * Missing text, target and type default to empty, while title, originTitle, path and
         * artist are read with no default. Any exception is printed and null is returned.
         */
        public static VideoModel fromString(String data) {
            try {
                VideoModel video = new VideoModel();
                JSONBuilder builder = new JSONBuilder(data);
                video.title = builder.getVal("title", String.class);
                video.originTitle = builder.getVal("originTitle", String.class);
                video.path = builder.getVal("path", String.class);
                video.artist = builder.getVal("artist", String[].class);
                video.text = builder.getVal("text", String.class, "");
                video.target = builder.getVal("target", String.class, "");
                video.type = builder.getVal("type", String.class, "");
                return video;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

    }
}
