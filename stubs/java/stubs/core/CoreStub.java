/*
 * Stand-in for the voice-assistant core (package com.lorrarix.txz), the other program the SDK
 * (com.lorrarix.sdk) talks to. It is the core's IPC service: an app.ipc.IpcBinder that the SDK's
 * IpcSender binds through Robolectric's bindService shadows. It binds the app's TXZService and
 * calls back into it as the core does, from what the app has sent it:
 * - speech: speakText / speakTextFromSdk are queued and "played" for a time from their length,
 *   with txz.tts.event.begin / success or cancel / end, txz.status.onBeginTts / onEndTts and, when
 *   the app set an audio focus logic, focus requests around it; cancel, cancelCur, speaker name;
 * - the user's actions that a run drives (wakeUp, hear, playMusic, navigateTo, callContact, ...)
 *   become commands only for the tools, contacts, scenes and wake words the app registered;
 * - settings the app sets (online NLU, the improvement programme, the accessibility switch) are
 *   kept and answer the app's questions; a changed agreement or switch is announced back;
 * - licence requests (txz.license.*) and GPT activation codes are always refused;
 * - stop() is the core process dying: its clients' connections hear of it, calls fail;
 * - restart() announces the core again with com.lorrarix.txz.txzServiceCreate.
 * There is one core per Robolectric sandbox, as the SDK's IpcSender is one per process.
 */
package stubs.core;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.DeadObjectException;
import android.os.Looper;
import android.os.RemoteException;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorrarix.sdk.service.TXZService;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.ipc.IpcBinder;
import app.ipc.IpcSender;

public class CoreStub extends IpcBinder.BinderStub {
    public static final String PACKAGE = "com.lorrarix.txz";
    public static final String ACTION_SERVICE_CREATE = "com.lorrarix.txz.txzServiceCreate";
    /** Error code of every refused licence or activation request. */
    public static final int REFUSED = 403;
    private static final long WAIT_MS = 5000;
    /** A setting's question, the command that sets it, and its value until the app sets it. */
    private static final Map<String, String[]> SETTINGS = Map.of(
            "txz.nlu.online.getEnable", new String[]{"txz.nlu.online.setEnable", "false"},
            "txz.sdk.agreement.isAgreeUserExperienceImprovementProgram",
            new String[]{"txz.sdk.agreement.setAgreeUserExperienceImprovementProgram", "false"},
            "txz.accessibility.isAccessibilitySwitchOn", new String[]{"txz.accessibility.setSwitchStatus", "false"});
    private static CoreStub sCore;

    private final Gson gson = new Gson();
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final Map<String, String> last = new ConcurrentHashMap<>();
    private final ExecutorService player = Executors.newSingleThreadExecutor();
    private final ScheduledExecutorService events = Executors.newSingleThreadScheduledExecutor();
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final Set<Integer> cancelled = ConcurrentHashMap.newKeySet();
    private final Set<String> scenes = ConcurrentHashMap.newKeySet();
    private final Map<String, List<String>> wakeupTasks = new ConcurrentHashMap<>();
    private volatile IpcBinder app;
    private volatile Application host;
    private volatile boolean running = true;
    private volatile int speaking;
    private volatile String speaker = "";
    private volatile boolean focusLogic, musicTool, callTool, remoteWeather, inCall;
    private volatile String callStatus;

    private CoreStub() {
    }

    /**
     * The host's part: lets the app's binds of the core reach this core, binds the app's TXZService
     * (once) and announces the core. Returns the one core of this sandbox.
     */
    public static synchronized CoreStub start(Application app) {
        if (sCore == null) {
            sCore = new CoreStub();
        }
        sCore.attach(app);
        return sCore;
    }

    private void attach(Application app) {
        host = app;
        running = true;
        ShadowApplication shadow = Shadows.shadowOf(app);
        shadow.setComponentNameAndServiceForBindServiceForIntent(
                new Intent(IpcSender.ACTION_SERVICE).setPackage(PACKAGE),
                new ComponentName(PACKAGE, PACKAGE + ".CoreService"), this);
        shadow.setBindServiceCallsOnServiceConnectedDirectly(true);
        shadow.setUnbindServiceCallsOnServiceDisconnected(false);
        if (this.app == null) {
            Intent intent = new Intent(IpcSender.ACTION_SERVICE).setPackage(app.getPackageName());
            TXZService service = Robolectric.buildService(TXZService.class, intent).create().get();
            this.app = IpcBinder.BinderStub.asInterface(service.onBind(intent));
        }
        restart();
    }

    /** The core's service comes up again and says so; receivers run on the main looper. */
    public void restart() {
        running = true;
        host.sendBroadcast(new Intent(ACTION_SERVICE_CREATE));
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The core process dies: the framework tells the app's connections to it, and calls into it
     * fail as calls into a dead process do.
     */
    public void stop() {
        running = false;
        ComponentName name = new ComponentName(PACKAGE, PACKAGE + ".CoreService");
        for (ServiceConnection c : new java.util.ArrayList<>(Shadows.shadowOf(host).getBoundServiceConnections())) {
            c.onServiceDisconnected(name);
        }
    }

    // ---- what the app sent ----

    public void clearLog() {
        log.clear();
    }

    /** Waits until the app has sent path since clearLog(); its last body, or null on time-out. */
    public String await(String path) {
        long end = System.currentTimeMillis() + WAIT_MS;
        synchronized (log) {
            while (!log.contains(path)) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                try {
                    log.wait(left);
                } catch (InterruptedException e) {
                    return null;
                }
            }
        }
        return last.get(path);
    }

    @Override
    public byte[] sendInvoke(String packageName, String path, byte[] data) throws RemoteException {
        if (!running) {
            throw new DeadObjectException();
        }
        String body = data == null ? "" : new String(data, StandardCharsets.UTF_8);
        byte[] reply = handle(path, body);
        last.put(path, body);
        synchronized (log) {
            log.add(path);
            log.notifyAll();
        }
        return reply;
    }

    private byte[] handle(String path, String body) {
        if (path.startsWith("txz.license.")) {
            return refuseLicence(path.substring("txz.license.".length()), body);
        }
        if (path.startsWith("txz.scene.set.")) {
            scenes.add(path.substring("txz.scene.set.".length()));
        } else if (path.startsWith("txz.scene.clear.")) {
            scenes.remove(path.substring("txz.scene.clear.".length()));
        }
        if (SETTINGS.containsKey(path)) {
            String[] setting = SETTINGS.get(path);
            return bytes(last.getOrDefault(setting[0], setting[1]));
        }
        switch (path) {
            case "txz.config.checkVersion":
                return bytes("1");
            case "txz.sdk.agreement.setAgreeUserExperienceImprovementProgram":
                later("txz.agreement.event.onAgreementChange", body);
                return null;
            case "txz.accessibility.setSwitchStatus":
                later("txz.accessibility.event.switchStatus", body);
                return bytes("true");
            case "txz.tts.speakText":
                return bytes(String.valueOf(speak(body.startsWith("{") ? json(body).get("text").getAsString()
                        : gson.fromJson(body, String.class), null)));
            case "txz.tts.speakTextFromSdk":
                JsonObject req = json(body);
                speak(req.get("text").getAsString(), req.get("taskId").getAsString());
                return null;
            case "txz.tts.cancel":
                cancelled.add(Integer.parseInt(body.trim()));
                return null;
            case "txz.tts.cancelCur":
                cancelled.add(speaking);
                return null;
            case "txz.tts.speaker":
                speaker = gson.fromJson(body, String.class);
                return null;
            case "txz.tts.getTxzSpeakName":
                return bytes(speaker);
            case "txz.music.setAudioFocusLogic":
                focusLogic = true;
                return null;
            case "txz.music.clearAudioFocusLogic":
                focusLogic = false;
                return null;
            case "comm.asr.useWakeupAsAsr":
                JsonObject task = json(body);
                wakeupTasks.put(task.get("taskId").getAsString(), strings(task.getAsJsonArray("keywords")));
                return null;
            case "comm.asr.recoverWakeupFromAsr":
                wakeupTasks.remove(body);
                return null;
            case "txz.music.setTool":
                musicTool = true;
                return null;
            case "txz.music.setMusicTool":
            case "txz.nav.setNavTool":
                later(path.startsWith("txz.music") ? "txz.music.event.onChange" : "txz.nav.event.onChange", body);
                return null;
            case "txz.music.getMusicToolInfos":
            case "txz.nav.getNavToolInfos":
                String tool = last.get(path.startsWith("txz.music") ? "txz.music.setMusicTool" : "txz.nav.setNavTool");
                return bytes(tool == null ? "[]" : "[{\"type\":" + tool + "}]");
            case "txz.nav.startNavigate":
                later("txz.nav.event.NavigateTo", navigateInfo(body));
                return null;
            case "txz.call.setTool":
                callTool = true;
                return null;
            case "txz.call.clearTool":
                callTool = false;
                return null;
            case "txz.call.onIncoming":
            case "txz.call.onMakeCall":
            case "txz.call.onOffHook":
                if (!inCall) {
                    inCall = true;
                    later("txz.status.onBeginCall", null);
                }
                return null;
            case "txz.call.onIdle":
                if (inCall) {
                    inCall = false;
                    later("txz.status.onEndCall", null);
                }
                return null;
            case "txz.call.getStatus.result":
                callStatus = gson.fromJson(body, String.class);
                return null;
            case "txz.remoteWeather.register":
                remoteWeather = true;
                return null;
            case "invoke.gpt.getMemberInfo":
                return bytes(memberInfo());
            case "invoke.gpt.listenMemberInfo":
                later("event.gpt.memberInfo", memberInfo());
                return null;
            case "invoke.gpt.active":
                later("event.gpt.activeResult", "{\"errCode\":" + REFUSED + ",\"msg\":\"activation code refused\"}");
                return null;
            case "invoke.gpt.getGptWks":
                JsonElement words = last.containsKey("txz.sdk.init") ? json(last.get("txz.sdk.init")).get("mWakeupKeywords") : null;
                return bytes(words == null ? "[]" : words.toString());
            case "txz.gpt.show.gptCenter":
                later("event.gpt.gptStateChange", "LISTENING");
                return null;
            case "txz.gpt.hide.gptCenter":
                later("event.gpt.gptStateChange", "DEFAULT");
                return null;
            default:
                return null;
        }
    }

    /** No device is activated and no licence is given: every request gets its refusal. */
    private byte[] refuseLicence(String cmd, String body) {
        String msg = "\"msg\":\"licence refused: device not activated\"";
        String response = "txz.response.license." + cmd;
        switch (cmd) {
            case "login":
                later(response, "{\"errorCode\":" + REFUSED + "," + msg + "}");
                return null;
            case "cleanLicense":
                int id = nextId.getAndIncrement();
                later(response, "{\"remoteTaskId\":" + id + ",\"errorCode\":" + REFUSED + "}");
                return bytes(String.valueOf(id));
            case "requestActivateInfo":
                later(response, "{\"errCode\":" + REFUSED + "," + msg + ",\"taskId\":" + body + "}");
                return null;
            case "readLocalConfig":
                later(response, "{" + msg + "}");
                return null;
            default:
                later(response, "{\"errCode\":" + REFUSED + "," + msg + "}");
                return null;
        }
    }

    // ---- speech ----

    /** Queues a text on the core's player; returns the core's task id. */
    private int speak(String text, String sdkTaskId) {
        int id = nextId.getAndIncrement();
        String task = "{\"remoteTaskId\":" + id + "}";
        player.execute(() -> {
            sleep(100);
            speaking = id;
            if (focusLogic) {
                push("txz.status.focus.RequestAudioFocus", null);
            }
            push("txz.status.onBeginTts", null);
            push("txz.tts.event.begin", task);
            for (int t = 0; t < 20 * text.length() && !cancelled.contains(id); t += 10) {
                sleep(10);
            }
            push(cancelled.contains(id) ? "txz.tts.event.cancel" : "txz.tts.event.success", task);
            push("txz.tts.event.end", task);
            if (sdkTaskId != null) {
                push("txz.speakText.ttsFromSdk.end", sdkTaskId);
            }
            push("txz.status.onEndTts", null);
            if (focusLogic) {
                push("txz.status.focus.AbandonAudioFocus", null);
            }
            speaking = 0;
        });
        return id;
    }

    // ---- the user's actions ----

    /** The user says a wake word: the core starts listening. */
    public void wakeUp() {
        push("txz.status.onBeginAsr", null);
    }

    /**
     * The user says text. A word of an app's wake-up-as-ASR task goes to that task (true when the
     * app handled it); anything else ends the core's listening.
     */
    public boolean hear(String text) {
        for (Map.Entry<String, List<String>> task : wakeupTasks.entrySet()) {
            if (task.getValue().contains(text)) {
                JsonObject result = new JsonObject();
                result.addProperty("taskId", task.getKey());
                result.addProperty("text", text);
                byte[] reply = push("txz.asr.wakeupAsAsrResult", result.toString());
                return reply != null && reply.length == 1 && reply[0] == 1;
            }
        }
        push("txz.status.onEndAsrBefore", null);
        push("txz.status.onEndAsr", null);
        return false;
    }

    /** "Play <title> by <artist>": false when the app set no music tool. */
    public boolean playMusic(String title, String artist) {
        if (!musicTool) {
            return false;
        }
        JsonObject model = new JsonObject();
        model.addProperty("title", title);
        JsonArray artists = new JsonArray();
        artists.add(artist);
        model.add("artist", artists);
        JsonObject cmd = new JsonObject();
        cmd.addProperty("action", "play");
        cmd.addProperty("model", model.toString());
        push("txz.music.execute", cmd.toString());
        return true;
    }

    /** "Navigate to <place>": false unless the app's own navigation (remote, type 3) is the tool. */
    public boolean navigateTo(String place) {
        if (!"3".equals(last.get("txz.nav.setNavTool"))) {
            return false;
        }
        push("txz.nav.event.NavigateTo", navigateInfo(place));
        return true;
    }

    private String navigateInfo(String place) {
        JsonObject info = new JsonObject();
        info.addProperty("name", place);
        return info.toString();
    }

    /** "Call <name>": the number comes from the contacts the app synced; false when none. */
    public boolean callContact(String name) {
        String contacts = last.get("txz.call.syncContacts");
        if (!callTool || contacts == null) {
            return false;
        }
        for (JsonElement e : JsonParser.parseString(contacts).getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject();
            if (c.has("name") && name.equalsIgnoreCase(c.get("name").getAsString())
                    && c.getAsJsonArray("phones").size() > 0) {
                JsonObject cmd = new JsonObject();
                cmd.addProperty("name", c.get("name").getAsString());
                cmd.addProperty("num", c.getAsJsonArray("phones").get(0).getAsString());
                push("txz.call.makeCall", cmd.toString());
                return true;
            }
        }
        return false;
    }

    /** "Answer", "reject", "hang up": the call tool's commands. */
    public void callCommand(String cmd) {
        push("txz.call." + cmd, null);
    }

    /** Asks the app's call tool for its state; the app answers with txz.call.getStatus.result. */
    public String callStatus() {
        callStatus = null;
        log.removeIf("txz.call.getStatus.result"::equals);
        push("txz.call.getStatus", null);
        await("txz.call.getStatus.result");
        return callStatus;
    }

    /** A weather question for the app's weather source; false when the app registered none. */
    public boolean askWeather(String asrText, String city) {
        if (!remoteWeather) {
            return false;
        }
        JsonObject param = new JsonObject();
        param.addProperty("city", city);
        JsonObject req = new JsonObject();
        req.addProperty("action", "weather");
        req.addProperty("asrResult", asrText);
        req.add("param", param);
        push("txz.remoteWeather.request", req.toString());
        return true;
    }

    /** "Open <app>", "close <app>": the package comes from the apps the app synced; false when none. */
    public boolean appCommand(String cmd, String name) {
        String apps = last.get("txz.app.syncApp");
        if (!last.containsKey("txz.app.setTool") || apps == null) {
            return false;
        }
        for (JsonElement e : JsonParser.parseString(apps).getAsJsonArray()) {
            JsonObject a = e.getAsJsonObject();
            if (a.has("strAppName") && name.equalsIgnoreCase(a.get("strAppName").getAsString())) {
                push("txz.app." + cmd + "App", a.get("strPackageName").getAsString());
                return true;
            }
        }
        return false;
    }

    /** A long-connection message (command, data) for the app's observer: its reply, or null when it has none. */
    public byte[] longConnectMessage(int cmd, byte[] data) {
        if (!"true".equals(last.get("txz.connect.monitor.setObserver"))) {
            return null;
        }
        try {
            return app.sendInvoke(PACKAGE, "txz.longConnect.onMessage", ByteBuffer.allocate(4 + data.length).putInt(cmd).put(data).array());
        } catch (RemoteException e) {
            return null;
        }
    }

    /** A toast the core shows through the app, once the app said it shows the core's toasts. */
    public boolean showToast(String text) {
        if (!last.containsKey("txz.util.event.isToastCallbackInit")) {
            return false;
        }
        push("txz.util.event.showToast", gson.toJson(text));
        return true;
    }

    /** A command in a scene: the app's tool for it decides; false when the app has none. */
    public boolean sceneCommand(String scene, String data) {
        if (!scenes.contains(scene)) {
            return false;
        }
        byte[] reply = push("tool.scene." + scene, data);
        return reply != null && "true".equals(new String(reply, StandardCharsets.UTF_8));
    }

    /**
     * "Send a message to <contact>": only once the app registered its message tool and only to the
     * contacts it gave; true when its tool took it.
     */
    public boolean sendMessage(String contact) {
        String contacts = last.get("txz.message.setMsgContact");
        if (contacts == null || !last.containsKey("txz.message.regTool") || !strings(JsonParser.parseString(contacts).getAsJsonArray()).contains(contact)) {
            return false;
        }
        byte[] reply = push("txz.message.sendMSG", contact);
        return reply != null && reply.length > 0;
    }

    // ---- calls into the app ----

    /** The app's reply to one command, or null. */
    public byte[] push(String path, String body) {
        try {
            return app.sendInvoke(PACKAGE, path, body == null ? null : bytes(body));
        } catch (RemoteException e) {
            return null;
        }
    }

    private void later(String path, String body) {
        events.schedule(() -> push(path, body), 100, TimeUnit.MILLISECONDS);
    }

    private String memberInfo() {
        return "{\"member\":false,\"reason\":\"not activated\"}";
    }

    private static JsonObject json(String s) {
        return JsonParser.parseString(s).getAsJsonObject();
    }

    private static List<String> strings(JsonArray array) {
        List<String> list = new CopyOnWriteArrayList<>();
        for (JsonElement e : array) {
            list.add(e.getAsString());
        }
        return list;
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ignored) {
        }
    }
}
