/*
 * Runs one blocking sync pass. init posts the device uuid, app id and version code to the config
 * service, parses the reply into TxzFile and walks its file list. Each entry is fetched through
 * download, and its md5 is recorded in preferences only after the save succeeds. The preference
 * map and the file on disk together decide what is skipped. A successful download of the catalogue
 * path also reloads the stations through LoadingRadioData.
 */
package com.pelvador.radio.update;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelvador.radio.BuildConfig;
import com.pelvador.radio.utils.DeviceUtil;
import com.pelvador.radio.utils.License;
import com.pelvador.radio.utils.LoadingRadioData;
import com.pelvador.radio.utils.SharedPreferenceUtil;
import com.pelvador.radio.utils.UrlConstants;
import com.lorrarix.util.AppLogicUtil;
import com.lorrarix.util.LogUtil;
import com.lorrarix.util.OkHttpClientHolder;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Pushed files: the server config service answers with the files this device should hold
 * ({"files":[{path, md5, url}]}); each one not yet held with that md5 is downloaded, checked and
 * recorded (file_name_push: path -> md5). A new station catalogue is then loaded into the database.
 */
public class DownloadManager {
    private static final String TAG = "DownloadManager";
    private static final String RADIO_DATA_FILE = "/sdcard/txz/radio/audio.zip";

    /**
     * Blocks on network calls through execute(), so it has to run off the Android main thread.
     */
    public void init() {
        Context context = AppLogicUtil.get();
        OkHttpClient client = OkHttpClientHolder.INSTANCE.getDefaultOkHttpClient();
        JsonObject body = new JsonObject();
        body.addProperty("uuid", DeviceUtil.getUuid());
        body.addProperty("appId", License.appid);
        body.addProperty("version", BuildConfig.VERSION_CODE);
        Request request = new Request.Builder().url(UrlConstants.SERVER_CONFIG_URL)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString())).build();
        try (Response response = client.newCall(request).execute()) {
            // The body is parsed before the status is checked. A body that is not valid JSON
            // throws and ends the whole pass in the catch below, so the later files are not tried.
            TxzFile txzFile = new Gson().fromJson(response.body().string(), TxzFile.class);
            if (!response.isSuccessful() || txzFile == null || txzFile.files == null) {
                LogUtil.i(TAG, "no files to push");
                return;
            }
            for (TxzFile.PushFile file : txzFile.files) {
                // Preferences are read again for each file. A path never recorded yields null,
                // which never equals the md5, so that file is downloaded.
                Object held = SharedPreferenceUtil.getAll(context, SharedPreferenceUtil.FILE_NAME_PUSH).get(file.path);
                // A recorded md5 alone is not enough: if the file is gone from disk, it is fetched
                // again.
                if (file.md5.equals(held) && new File(file.path).exists()) {
                    continue;
                }
                // A failure records nothing, so the next init tries this file again.
                if (!download(client, file)) {
                    LogUtil.w(TAG, "download failed: " + file.url);
                    continue;
                }
                SharedPreferenceUtil.putString(context, SharedPreferenceUtil.FILE_NAME_PUSH, file.path, file.md5);
                LogUtil.i(TAG, "downloaded " + file.path);
                if (RADIO_DATA_FILE.equals(file.path)) {
                    new LoadingRadioData(context).saveRadioData();
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "init failed", e);
        }
    }

    private boolean download(OkHttpClient client, TxzFile.PushFile file) throws IOException {
        try (Response response = client.newCall(new Request.Builder().url(file.url).build()).execute()) {
            return response.isSuccessful() && FileUtil.saveFileByStream(response.body().byteStream(), file.path, file.md5);
        }
    }
}
