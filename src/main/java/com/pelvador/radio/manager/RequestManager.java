/*
 * Each request method builds an OkHttp request and hands it to send together with a retry lambda
 * that repeats the same call, an Answer that parses the reply, and a failure callback. send queues
 * the retry lambda in tasks when there is no network or the call fails to connect, and otherwise
 * runs the Answer on OkHttp's thread. HTTP errors and parse exceptions only reach the failure
 * callback. Activation replies pass through saveActivateState before a message goes out, and
 * LoginManager reuses send, postJson, saveActivateState and sendMsg.
 */
package com.pelvador.radio.manager;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelvador.radio.BuildConfig;
import com.pelvador.radio.location.LocationManager;
import com.pelvador.radio.model.CollectRadio;
import com.pelvador.radio.model.Radio;
import com.pelvador.radio.upload.UploadConstants;
import com.pelvador.radio.utils.DeviceUtil;
import com.pelvador.radio.utils.EncryptUtils;
import com.pelvador.radio.utils.License;
import com.pelvador.radio.utils.MsgDispatcher;
import com.pelvador.radio.utils.SharedPreferenceUtil;
import com.pelvador.radio.utils.UrlConstants;
import com.pelvador.radio.utils.Utils;
import com.lorrarix.comm.config.ConfigManager;
import com.lorrarix.util.AppLogicUtil;
import com.lorrarix.util.LogUtil;
import com.lorrarix.util.OkHttpClientHolder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every request to the radio server. Answers come back on OkHttp's threads and go out as
 * MsgDispatcher messages; a request that finds no network, or fails to reach the server, is kept
 * in the task list and replayed when the network returns.
 * Server answers are {errCode, errMsg, traceId, data}; errCode 200 is success.
 */
public class RequestManager {
    private static final String TAG = "RequestManager";
    /**
     * Key given to EncryptUtils.RadioEncode, along with the device uuid, when the granted country
     * list is stored.
     */
    private static final String COUNTRY_LIST_SECRET = "YOUR_SECRET_KEY";
    /**
     * Content type of every JSON body built by post and postJson.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile RequestManager instance;

    /**
     * Written from OkHttp callback threads and read or cleared elsewhere, which the copy-on-write
     * list allows without locking. A replayed task that fails again adds a fresh entry, so the
     * list holds one entry per failed attempt still waiting.
     */
    private final List<Runnable> tasks = new CopyOnWriteArrayList<>();

    /**
     * May throw; send catches anything thrown and runs the failure callback instead.
     */
    interface Answer {
        void onAnswer(String body) throws Exception;
    }

    public static RequestManager getInstance() {
        if (instance == null) {
            synchronized (RequestManager.class) {
                if (instance == null) {
                    instance = new RequestManager();
                }
            }
        }
        return instance;
    }

    public void Init() {
        // Before activation the stored uid is 0, so the client is set up with "0".
        OkHttpClientHolder.INSTANCE.init(String.valueOf(getUid()), License.appid, License.secret);
    }

    public long getUid() {
        // Read from preferences on every call; it stays 0 until saveActivateState stores a nonzero
        // uid.
        return SharedPreferenceUtil.getLong(AppLogicUtil.get(), "key_activate_uid", 0L);
    }

    public List<Runnable> getTasks() {
        // Returns a copy, so the caller can walk it while failing requests keep adding to the live
        // list.
        return new ArrayList<>(tasks);
    }

    public void clearTasks() {
        tasks.clear();
    }

    public void requestActivateState(String uid) {
        String url = UrlConstants.GET_USER_ACTIVATE_STATE + "uid=" + Uri.encode(uid) + "&uuid=" + Uri.encode(DeviceUtil.getUuid());
        send(new Request.Builder().url(url).build(), () -> requestActivateState(uid), body -> {
            JSONObject json = new JSONObject(body);
            // There are three outcomes. An errCode other than 200 is a failed query. A 200 with a
            // status other than 1 or 2, or with no data, clears the active content and reports not
            // activated. A granted status is stored first and then reported as activated.
            if (!"200".equals(json.optString("errCode"))) {
                sendMsg(MsgDispatcher.MsgData.TYPE_QUERY_ACTIVATE_STATE_IS_FAILED, body);
            } else if (saveActivateState(json.optJSONObject("data"))) {
                sendMsg(MsgDispatcher.MsgData.TYPE_QUERY_ACTIVATE_STATE_IS_ACTIVATE, body);
            } else {
                ConfigManager.INSTANCE.clearActiveContent();
                sendMsg(MsgDispatcher.MsgData.TYPE_QUERY_ACTIVATE_STATE_IS_UN_ACTIVATE, body);
            }
        }, () -> sendMsg(MsgDispatcher.MsgData.TYPE_QUERY_ACTIVATE_STATE_IS_FAILED, ""));
    }

    /**
     * Stores an activation granted by the server (data.status 1 or 2) before anyone is told of it;
     * any other status stores nothing and returns false.
     */
    boolean saveActivateState(JSONObject data) {
        // Missing data counts as status 0; for example, status 3 returns false and leaves every
        // stored value as it was.
        int status = data == null ? 0 : data.optInt("status");
        if (status != 1 && status != 2) {
            return false;
        }
        Context context = AppLogicUtil.get();
        // A reply without a uid keeps the uid stored earlier.
        if (data.optLong("uid") != 0) {
            SharedPreferenceUtil.putLong(context, "key_activate_uid", data.optLong("uid"));
        }
        SharedPreferenceUtil.putInt(context, "key_active_state", status);
        // Missing times are stored as 0 by optLong.
        SharedPreferenceUtil.putLong(context, "key_activate_begin_time", data.optLong("beginTime"));
        SharedPreferenceUtil.putLong(context, "key_activate_end_time", data.optLong("endTime"));
        SharedPreferenceUtil.putInt(context, "key_use_active_type", data.optInt("activeType"));
        JSONArray countryIds = data.optJSONArray("countryIds");
        // With no countryIds the stored list becomes "", replacing any earlier one.
        SharedPreferenceUtil.putString(context, "key_activate_country_id_list", countryIds == null ? ""
                : EncryptUtils.RadioEncode(countryIds.toString(), COUNTRY_LIST_SECRET, DeviceUtil.getUuid()));
        // The whole data object goes to ConfigManager after the preferences are written.
        ConfigManager.INSTANCE.setActiveContent(data.toString());
        return true;
    }

    /**
     * Sends message 21 with the country's top 30 as a JSON array of Radio, or "" on failure.
     */
    public void getTop30RadioList(String countryName) {
        String url = UrlConstants.GET_TOP30_RADIO_LIST + "country=" + Uri.encode(countryName);
        send(new Request.Builder().url(url).build(), () -> getTop30RadioList(countryName), body -> {
            JSONObject json = new JSONObject(body);
            if (!"200".equals(json.optString("errCode"))) {
                // Thrown into send's catch, so a refusal sends "" through the failure callback and
                // is not queued for replay.
                throw new IOException("top30 refused: " + body);
            }
            // The array is parsed into Radio objects and serialized again, so the message carries
            // Radio's own JSON shape; a missing data array throws and ends in the failure path.
            ArrayList<Radio> radios = new Gson().fromJson(json.getJSONArray("data").toString(),
                    new TypeToken<ArrayList<Radio>>() {
                    }.getType());
            sendMsg(MsgDispatcher.MsgData.TYPE_GET_TOP30_RADIO_LIST, new Gson().toJson(radios));
        }, () -> sendMsg(MsgDispatcher.MsgData.TYPE_GET_TOP30_RADIO_LIST, ""));
    }

    /**
     * Stores the flag picture prefix; message 27 tells the screens when a stored prefix changed.
     */
    public void getCountryPicturePrefix() {
        send(new Request.Builder().url(UrlConstants.GET_COUNTRY_PICTURE_PREFIX).build(), this::getCountryPicturePrefix, body -> {
            // The failure callback is null, so a reply without a string data field is logged and
            // otherwise dropped.
            String prefix = new JSONObject(body).getString("data");
            String old = SharedPreferenceUtil.getString(AppLogicUtil.get(), SharedPreferenceUtil.KEY_COUNTRY_PICTURE_PREFIX, "");
            SharedPreferenceUtil.putString(AppLogicUtil.get(), SharedPreferenceUtil.KEY_COUNTRY_PICTURE_PREFIX, prefix);
            // The first stored prefix is silent; only a change sends message 27. For example, ""
            // to "a" sends nothing, while "a" to "b" sends "b".
            if (!TextUtils.isEmpty(old) && !old.equals(prefix)) {
                sendMsg(MsgDispatcher.MsgData.TYPE_COUNTRY_INFO_READY_SUCCESS, prefix);
            }
        }, null);
    }

    public void getUserPrivacyAgreement() {
        String url = UrlConstants.GET_USER_PRIVACY_AGREEMENT + "lang=" + Uri.encode(Utils.getSysLanguage());
        send(new Request.Builder().url(url).build(), this::getUserPrivacyAgreement, body -> {
            // A missing content field throws before anything is stored; a missing updateTime
            // stores 0.
            JSONObject data = new JSONObject(body).getJSONObject("data");
            SharedPreferenceUtil.putString(AppLogicUtil.get(), SharedPreferenceUtil.KEY_USER_PRIVACY_AGREEMENT, data.getString("content"));
            SharedPreferenceUtil.putLong(AppLogicUtil.get(), SharedPreferenceUtil.KEY_USER_PRIVACY_AGREEMENT_UPDATE_TIME, data.optLong("updateTime"));
        }, null);
    }

    /**
     * type 0 app start, 1 auto play, 3 mini player; state on or off.
     */
    public void reportOtherInfo(boolean state, int type) {
        JsonObject body = baseBody();
        body.addProperty("type", type);
        body.addProperty("state", state);
        body.addProperty("version", BuildConfig.VERSION_NAME);
        // post passes no Answer and no failure callback, so the reply is only logged, and only a
        // missing network or a failed call queues the retry.
        post(UrlConstants.SERVER_CONFIG_URL, body, () -> reportOtherInfo(state, type));
    }

    public void reportBeginCalculateValidityPeriod() {
        JsonObject body = baseBody();
        body.addProperty("lat", LocationManager.getInstance().getLat());
        body.addProperty("lng", LocationManager.getInstance().getLng());
        // Distance is read from preferences at send time and is 0 when never stored.
        body.addProperty("distance", SharedPreferenceUtil.getFloat(AppLogicUtil.get(), "key_user_drive_distance", 0f));
        post(UrlConstants.POST_ACTIVE_VALIDITY_INFO, body, this::reportBeginCalculateValidityPeriod);
    }

    public void reportCollectInfo(Radio radio, boolean favorite) {
        // favorite is added after the station's fields, so it replaces a station field of the same
        // name.
        JsonObject body = stationBody(radio);
        body.addProperty("favorite", favorite);
        post(UrlConstants.POST_COLLECT_RADIO_INFO, body, () -> reportCollectInfo(radio, favorite));
    }

    public void reportPlayInfo(Radio radio) {
        post(UrlConstants.POST_PLAY_INFO, stationBody(radio), () -> reportPlayInfo(radio));
    }

    public void reportPlayInfo(CollectRadio radio) {
        // Gson serializes the runtime class, so a CollectRadio body also carries its favorite
        // flag.
        post(UrlConstants.POST_PLAY_INFO, stationBody(radio), () -> reportPlayInfo(radio));
    }

    public void reportPlayFailInfo(Radio radio) {
        post(UrlConstants.POST_PLAY_FAIL_INFO, stationBody(radio), () -> reportPlayFailInfo(radio));
    }

    public void reportPlayFailInfo(CollectRadio radio) {
        post(UrlConstants.POST_PLAY_FAIL_INFO, stationBody(radio), () -> reportPlayFailInfo(radio));
    }

    /**
     * Sends the zipped logs; the answer {"err":0} is success. The zip is removed either way.
     */
    public void uploadFile(File zipFile) {
        // These parameters are joined with '&', so they follow a query already present in
        // URL_UPLOAD.
        String url = UrlConstants.URL_UPLOAD + "&uid=" + getUid() + "&uuid=" + Uri.encode(DeviceUtil.getUuid()) + "&type=0";
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", zipFile.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), zipFile))
                .build();
        // There is no retry task, so a failed upload is never replayed, and both paths delete the
        // zip. A reply without err counts as -1 and shows the failure text.
        send(new Request.Builder().url(url).post(body).build(), null, answer -> {
            Utils.clearZipFile();
            Utils.printLogEndShowToast(new JSONObject(answer).optInt("err", -1) == 0
                    ? UploadConstants.STR_UPLOAD_SUCCESS : UploadConstants.STR_UPLOAD_FAILED);
        }, () -> {
            Utils.clearZipFile();
            Utils.printLogEndShowToast(UploadConstants.STR_UPLOAD_FAILED);
        });
    }

    private JsonObject baseBody() {
        JsonObject body = new JsonObject();
        body.addProperty("uuid", DeviceUtil.getUuid());
        body.addProperty("uid", getUid());
        return body;
    }

    private JsonObject stationBody(Object station) {
        // Starts from the station's own JSON fields; uuid and uid replace any fields of those
        // names.
        JsonObject body = new Gson().toJsonTree(station).getAsJsonObject();
        body.addProperty("uuid", DeviceUtil.getUuid());
        body.addProperty("uid", getUid());
        return body;
    }

    private void post(String url, JsonObject body, Runnable task) {
        send(new Request.Builder().url(url).post(RequestBody.create(JSON, body.toString())).build(), task, null, null);
    }

    /**
     * Only builds the request; the caller passes it to send.
     */
    Request postJson(String url, JSONObject body) {
        return new Request.Builder().url(url).post(RequestBody.create(JSON, body.toString())).build();
    }

    /**
     * task: how to make this request again, kept for the replay when it could not reach the server
     * (null: not replayed). failure runs when there is no usable answer.
     */
    void send(Request request, Runnable task, Answer answer, Runnable failure) {
        // Without network the retry is queued and the failure callback runs at once, so callers
        // hear of it without waiting for the replay.
        if (!Utils.isNetworkConnected()) {
            LogUtil.w(TAG, "no network, keep for later: " + request.url());
            keep(task, failure);
            return;
        }
        // Answer and failure run on OkHttp's threads, and results leave through sendMsg rather
        // than being returned.
        OkHttpClientHolder.INSTANCE.getDefaultOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(TAG, "request failed: " + request.url(), e);
                keep(task, failure);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body on every path.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        // An HTTP error status such as 500 runs the failure callback but is not
                        // queued, unlike a failed call.
                        throw new IOException("http " + response.code());
                    }
                    String text = body.string();
                    LogUtil.d(TAG, request.url() + " -> " + text);
                    if (answer != null) {
                        // A null Answer, as from post, only reads and logs the body.
                        answer.onAnswer(text);
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "bad answer: " + request.url(), e);
                    if (failure != null) {
                        failure.run();
                    }
                }
            }
        });
    }

    private void keep(Runnable task, Runnable failure) {
        // Either argument may be null; the task is queued before failure runs.
        if (task != null) {
            tasks.add(task);
        }
        if (failure != null) {
            failure.run();
        }
    }

    static void sendMsg(int type, Object data) {
        // Static, so LoginManager can send messages without an instance; the type and data go out
        // as given.
        MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(type, data));
    }
}
