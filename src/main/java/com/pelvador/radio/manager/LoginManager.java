package com.pelvador.radio.manager;

import com.pelvador.radio.utils.DeviceUtil;
import com.pelvador.radio.utils.MsgDispatcher;
import com.pelvador.radio.utils.UrlConstants;
import com.lorrarix.util.LogUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Activation with the radio server: the device check (by uuid, which also hands out the uid) and
 * activation by code. What the server grants is stored through RequestManager.saveActivateState
 * before any message goes out.
 */
public class LoginManager {
    private static final String TAG = "LoginManager";
    private static final int ERR_NETWORK = 5009;
    private static volatile LoginManager instance;

    private final List<ActiveCodeErrorListener> activeCodeErrorListeners = new CopyOnWriteArrayList<>();

    public interface ActiveCodeErrorListener {
        void onActiveCodeError(int errCode);
    }

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * A device without a uid asks the server for its state by uuid.
     */
    public void init() {
        if (RequestManager.getInstance().getUid() == 0) {
            checkActiveState();
        }
    }

    public void restartCheckActiveState() {
        checkActiveState();
    }

    /**
     * Answers with message 31/30 (active / not active) or 41 when the server cannot be asked.
     */
    private void checkActiveState() {
        RequestManager requestManager = RequestManager.getInstance();
        JSONObject body = new JSONObject();
        try {
            body.put("uuid", DeviceUtil.getUuid());
            body.put("uid", requestManager.getUid());
        } catch (Exception ignored) {
        }
        requestManager.send(requestManager.postJson(UrlConstants.URL_WIFI_ACTIVE, body), this::checkActiveState, answer -> {
            JSONObject json = new JSONObject(answer);
            boolean active = "200".equals(json.optString("errCode"))
                    && requestManager.saveActivateState(json.optJSONObject("data"));
            LogUtil.i(TAG, "checkActiveState: active = " + active);
            RequestManager.sendMsg(active ? MsgDispatcher.MsgData.TYPE_QUERY_ACTIVATE_STATE_IS_ACTIVATE
                    : MsgDispatcher.MsgData.TYPE_QUERY_ACTIVATE_STATE_IS_UN_ACTIVATE, answer);
        }, () -> RequestManager.sendMsg(MsgDispatcher.MsgData.TYPE_QUERY_ACTIVATE_STATE_IS_FAILED, ""));
    }

    /**
     * Message 28 carries the server's answer {errCode, errMsg, traceId, data:{status}}; 29 follows
     * when the code was accepted. No answer: the listeners get 5009.
     */
    public void checkActivateCodeActive(String code) {
        RequestManager requestManager = RequestManager.getInstance();
        JSONObject body = new JSONObject();
        try {
            body.put("activeCode", code);
            body.put("uuid", DeviceUtil.getUuid());
            body.put("uid", requestManager.getUid());
        } catch (Exception ignored) {
        }
        requestManager.send(requestManager.postJson(UrlConstants.URL_ACTIVE, body), null, answer -> {
            JSONObject json = new JSONObject(answer);
            boolean active = "200".equals(json.optString("errCode"))
                    && requestManager.saveActivateState(json.optJSONObject("data"));
            LogUtil.i(TAG, "checkActivateCodeActive: active = " + active);
            RequestManager.sendMsg(MsgDispatcher.MsgData.TYPE_ACTIVATE_RESULT_STATE, answer);
            if (active) {
                RequestManager.sendMsg(MsgDispatcher.MsgData.TYPE_ACTIVATE_SUCCESS, "");
            }
        }, () -> {
            for (ActiveCodeErrorListener listener : activeCodeErrorListeners) {
                listener.onActiveCodeError(ERR_NETWORK);
            }
        });
    }

    public void addActiveCodeErrorListener(ActiveCodeErrorListener listener) {
        activeCodeErrorListeners.add(listener);
    }

    public void removeActiveCodeErrorListener(ActiveCodeErrorListener listener) {
        activeCodeErrorListeners.remove(listener);
    }
}
