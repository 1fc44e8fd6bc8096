/*
 * Exercises one SDK manager per test, with the SDK already started by SdkHost. Calls made by the
 * app are checked on the core's side through core.await(path), which waits for the core to log
 * that path and returns the payload. Commands the core pushes back arrive as strings in events and
 * are checked with expect. Before the core is told to use something the app registered, each test
 * awaits the core's log entry for that registration, so the command is not sent ahead of it.
 * Boolean results of core calls show whether a registered tool took the command.
 */
package com.lorrarix.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorrarix.sdk.bean.DataPack;
import com.lorrarix.sdk.bean.UpdateResourceParam;
import com.lorrarix.sdk.callback.IBaseLicenseCallback;
import com.lorrarix.sdk.callback.ILicenseCallback;
import com.lorrarix.sdk.callback.ILoginCallback;
import com.lorrarix.ui.constant.GptSimpleState;
import com.lorrarix.util.AsrUtil;
import com.lorrarix.util.TtsUtil;

import org.json.JSONObject;
import org.junit.Test;


/** Each SDK job through its public calls, against the core stand-in. */
public class SdkJobsTest extends SdkHost {
    /**
     * Each stage is logged with the speech's name, so the stages of different speeches can be told
     * apart in events.
     */
    private TtsUtil.ITtsCallback tts(String name) {
        return new TtsUtil.ITtsCallback() {
            public void onBegin() {
                events.add(name + ":begin");
            }

            public void onSuccess() {
                events.add(name + ":success");
            }

            public void onCancel() {
                events.add(name + ":cancel");
            }

            public void onError(int code) {
                events.add(name + ":error" + code);
            }

            public void onEnd() {
                events.add(name + ":end");
            }
        };
    }

    @Test
    public void ttsSpeaksCancelsAndSetsTheSpeaker() throws Exception {
        TxzTtsManager tts = TxzTtsManager.getInstance();
        tts.speakText("Hello", tts("a"));
        // An uninterrupted speech reports begin, success and end, in that order.
        expect("a:begin", "a:success", "a:end");

        // Texts spoken in the same millisecond each keep their end-callback, and one may have none.
        tts.speakText("No callback", false, false, false, null);
        tts.speakText("From the SDK", false, false, false, () -> events.add("runnable"));
        tts.speakText("Right after", false, false, false, () -> events.add("second"));
        expect("runnable", "second");

        int id = tts.speakText("A rather long text that is cancelled while it is spoken", tts("b"));
        expect("b:begin");
        // Cancelling with the id returned above turns the ending into cancel then end, with no
        // success.
        tts.cancelSpeak(id);
        expect("b:cancel", "b:end");

        tts.setTtsSpeaker("Anna");
        // Waits for the core to log the speaker change before reading the name back.
        core.await("txz.tts.speaker");
        assertEquals("Anna", tts.getTxzSpeakName());
    }

    @Test
    public void statusListenerSeesAsrTtsAndAudioFocus() throws Exception {
        TxzStatusManager status = TxzStatusManager.getInstance();
        status.addStatusListener(new Status());
        // A wake-up starts recognition, which Status reports as onBeginAsr.
        core.wakeUp();
        expect("onBeginAsr");
        // Registers the phrase 'next station' under item 'next' of task 'radio'; its callback
        // receives the phrase that was heard.
        AsrUtil.useWakeupAsAsr(new AsrUtil.WakeupTask("radio", new AsrUtil.WakeupTask.Item("next",
                new String[]{"next station"}, (keyword, item) -> events.add("asr:" + keyword))));
        core.await("comm.asr.useWakeupAsAsr");
        // hear returns true when the phrase matched a registered keyword, and the item's callback
        // then logs it.
        assertTrue(core.hear("next station"));
        expect("asr:next station");
        // A phrase that matches nothing gives false. The end of the session comes as
        // onEndAsrBefore followed by onEndAsr.
        assertFalse(core.hear("something else"));
        expect("onEndAsrBefore", "onEndAsr");

        // events.add on this unbounded queue returns true, so both focus calls report success.
        status.setAudioFocusLogic(app.getPackageName(), new TxzStatusManager.AudioFocusTool() {
            public boolean requestAudioFocus() {
                return events.add("focus");
            }

            public boolean releaseAudioFocus() {
                return events.add("release");
            }
        });
        core.await("txz.music.setAudioFocusLogic");
        TxzTtsManager.getInstance().speakText("Hi");
        // Focus is requested before the speech starts and released after it ends.
        expect("focus", "onBeginTts", "onEndTts", "release");
        // Removing the focus logic keeps it from reaching later tests in the same sandbox.
        status.setAudioFocusLogic(null, null);
    }

    @Test
    public void musicToolGetsThePlayCommand() throws Exception {
        TxzMusicManager music = TxzMusicManager.getInstance();
        // The listener gets the action name and the track, whose artist is an array; only the
        // first artist is logged.
        music.setLicenener(app.getPackageName(), (action, m) -> events.add(action + " " + m.getTitle() + " " + m.getArtist()[0]));
        music.setOnMusicToolChangeListener(type -> events.add("tool " + type));
        core.await("txz.music.setTool");
        // playMusic returns true when a tool took the command, which reaches the listener as
        // action 'play'.
        assertTrue(core.playMusic("So What", "Miles Davis"));
        expect("play So What Miles Davis");

        // The tool switch is reported through the change listener as type 2, and the first tool
        // info then has that type too.
        music.setMusicTool(TxzMusicManager.MUSIC_TYPE_YOUTUBE_ONLINE_IMPL);
        expect("tool 2");
        assertEquals(2, music.getMusicToolInfos().get(0).getType());
    }

    @Test
    public void navToolGetsTheDestination() throws Exception {
        TXZNavManager nav = TXZNavManager.getInstance();
        nav.setRemoteNavTool((plan, info) -> events.add(plan + " " + info.strTargetName));
        core.await("txz.nav.setNavTool");
        assertTrue(core.navigateTo("Central Station"));
        expect("NAV_PLAN_TYPE_RECOMMEND Central Station");
        // A navigation started by the app itself also reaches the remote tool with the recommended
        // plan.
        nav.startNav("Airport");
        expect("NAV_PLAN_TYPE_RECOMMEND Airport");

        // Registering the change listener reports the current tool, REMOTE_MAP, before any switch.
        nav.setOnNavToolChangeListener(type -> events.add("tool " + type));
        expect("tool REMOTE_MAP");
        // After the switch to GOOGLE_MAP the first tool info has type 0, and the core's navigation
        // no longer reaches the remote tool.
        nav.setNavTool(TXZNavManager.NavToolType.GOOGLE_MAP);
        expect("tool GOOGLE_MAP");
        assertEquals(0, nav.getNavToolInfos().get(0).getType());
        assertFalse(core.navigateTo("Harbour"));
    }

    @Test
    public void callToolDialsContactsAndReportsCalls() throws Exception {
        TxzStatusManager.getInstance().addStatusListener(new Status());
        TxzCallManager calls = TxzCallManager.getInstance();
        // A one-element array lets the anonymous tool keep the status listener the SDK hands it,
        // because a captured local must be effectively final. The test later drives calls through
        // that listener.
        TxzCallManager.CallToolStatusListener[] phone = new TxzCallManager.CallToolStatusListener[1];
        calls.setCallTool(app.getPackageName(), new TxzCallManager.CallTool() {
            public CallStatus getStatus() {
                // A fixed ringing status, which the core reads back as 'ringing'.
                return CallStatus.CALL_STATUS_RINGING;
            }

            public void setStatusListener(TxzCallManager.CallToolStatusListener l) {
                phone[0] = l;
            }

            public boolean acceptIncoming() {
                return events.add("accept");
            }

            public boolean rejectIncoming() {
                return events.add("reject");
            }

            public boolean hangupCall() {
                return events.add("hangup");
            }

            public boolean makeCall(String name, String num) {
                return events.add("call " + name + " " + num);
            }
        });
        TxzCallManager.MobileContact tom = new TxzCallManager.MobileContact();
        tom.name = "Tom";
        tom.phones = new String[]{"5550101"};
        calls.syncRemoteContacts(new TxzCallManager.MobileContact[]{tom});
        core.await("txz.call.syncContacts");
        // The lookup by 'tom' finds 'Tom' and dials his only number.
        assertTrue(core.callContact("tom"));
        expect("call Tom 5550101");
        assertFalse(core.callContact("Nobody"));

        // The tool reports an incoming call, which status listeners see as onBeginCall.
        phone[0].onIncoming("Ann", "5550202", true, false);
        expect("onBeginCall");
        assertEquals("ringing", core.callStatus());
        // The core's acceptIncoming command is routed to the tool's method of that name.
        core.callCommand("acceptIncoming");
        expect("accept");
        // Going idle ends the call for status listeners.
        phone[0].onIdle();
        expect("onEndCall");
    }

    @Test
    public void weatherSourceAnswersTheCoresRequest() throws Exception {
        TxzWeatherManager weather = TxzWeatherManager.getInstance();
        weather.registerRemoteWeather(new TxzWeatherManager.IRemoteWeather() {
            // The core hands over the action, the recognised text and a parameter object. The
            // answer is not returned but sent separately through sendWeatherResponse.
            public void handleWeather(String action, String asrResult, JSONObject param) {
                events.add(action + ": " + asrResult);
                weather.sendWeatherResponse("{\"city\":\"" + param.optString("city") + "\",\"temp\":21}");
            }

            public void cancelWeather() {
            }
        });
        core.await("txz.remoteWeather.register");
        assertTrue(core.askWeather("weather in Oslo", "Oslo"));
        expect("weather: weather in Oslo");
        // The core receives the response text exactly as built, with the city taken from its own
        // request.
        assertEquals("{\"city\":\"Oslo\",\"temp\":21}", core.await("txz.remoteWeather.response"));
    }

    @Test
    public void gptCentreStateMembersAndRefusedActivation() throws Exception {
        TxzGptCenterManager gpt = TxzGptCenterManager.INSTANCE;
        gpt.setGptStateChangeListener(state -> events.add(state.name()));
        // Showing the centre moves the state to LISTENING, and hiding it moves the state back to
        // DEFAULT.
        gpt.showGptCenter();
        expect(GptSimpleState.LISTENING.name());
        gpt.hideGptCenter();
        expect(GptSimpleState.DEFAULT.name());
        // The core refuses this activation code, so only onError runs.
        gpt.gptActive("CODE-1", new TxzGptCenterManager.IGptActiveCallback() {
            public void onSuccess(String msg) {
                events.add("active");
            }

            public void onError(String msg) {
                events.add("refused");
            }
        });
        expect("refused");
        // The member listener is called on registration with the same value that getGptMemberInfo
        // returns.
        gpt.setGptMemberInfoListener(info -> events.add("member " + info));
        expect("member " + gpt.getGptMemberInfo());
        // The wake-up keywords are the ones SdkHost passed in InitParam.
        assertEquals(java.util.Collections.singletonList("hello radio"), gpt.getGptWakeUpKeywords());
    }

    @Test
    public void sceneAndMessageToolsTakeTheirCommands() throws Exception {
        // The scene tool accepts only 'next', and the core's sceneCommand returns the tool's
        // answer.
        TxzSceneManager.INSTANCE.setSceneTool(TxzSceneManager.SceneType.SCENE_MUSIC, (type, data) -> data.equals("next"));
        core.await("txz.scene.set.music");
        assertTrue(core.sceneCommand("music", "next"));
        assertFalse(core.sceneCommand("music", "louder"));
        // Passing null clears the music scene, after which the core gets false even for 'next'.
        TxzSceneManager.INSTANCE.setSceneTool(TxzSceneManager.SceneType.SCENE_MUSIC, null);
        core.await("txz.scene.clear.music");
        assertFalse(core.sceneCommand("music", "next"));

        TxzMessageManager messages = TxzMessageManager.getInstance();
        // Only 'Ann' is set as a contact, so a message to 'Bob' is not taken.
        messages.setContact(new String[]{"Ann"});
        messages.registerMessageTool(new TxzMessageManager.MessageTool() {
            public void onAsrCmd(String cmd) {
            }

            public byte[] getData(int type) {
                return null;
            }

            public void onInterceptWakeUp(String word) {
            }

            public void sendMsg(String target) {
                events.add("message to " + target);
            }

            public void onOtherCmdReceive(int cmd) {
            }
        });
        core.await("txz.message.regTool");
        assertTrue(core.sendMessage("Ann"));
        expect("message to Ann");
        assertFalse(core.sendMessage("Bob"));
    }

    @Test
    public void licenceRequestsGetTheCoresRefusal() throws Exception {
        TxzLicenseManager licence = TxzLicenseManager.getInstance();
        licence.cleanLicense(new IBaseLicenseCallback() {
            public void onSuccess() {
                events.add("cleaned");
            }

            public void onError(int code) {
                events.add("clean refused " + code);
            }
        });
        // The core refuses licence calls with CoreStub.REFUSED, which reaches onError as the code.
        expect("clean refused " + stubs.core.CoreStub.REFUSED);
        ILoginCallback login = new ILoginCallback() {
            public void onSuccess(String json) {
                events.add("logged in");
            }

            public void onFailure(String json) {
                // A failed login delivers its JSON, which carries the refusal code.
                events.add("login refused " + json.contains("" + stubs.core.CoreStub.REFUSED));
            }
        };
        licence.login(login);
        expect("login refused true");
        licence.login(login); // a refused login does not block the next one
        expect("login refused true");
        licence.requestActive("ABCD-1234", new ILicenseCallback() {
            public void onSuccess(String l) {
                events.add("active");
            }

            public void onError(String error) {
                events.add("active refused");
            }
        });
        expect("active refused");
    }

    @Test
    public void appToolOpensAndClosesTheSyncedApps() throws Exception {
        TxzAppManager apps = TxzAppManager.getInstance();
        // The listener gets the command and the package it applies to.
        apps.setListener(app.getPackageName(), (cmd, pkg) -> events.add(cmd + " " + pkg));
        TxzAppManager.AppInfo radio = new TxzAppManager.AppInfo();
        radio.strAppName = "Radio";
        radio.strPackageName = app.getPackageName();
        // addAppInfo and syncRemoteAppInfo are each logged by the core under their own path, and
        // both are awaited before the core is asked to act.
        apps.addAppInfo(new TxzAppManager.AppInfo[]{radio});
        core.await("txz.app.addApp");
        TxzAppManager.AppInfo maps = new TxzAppManager.AppInfo();
        maps.strAppName = "Maps";
        maps.strPackageName = "com.example.maps";
        apps.syncRemoteAppInfo(new TxzAppManager.AppInfo[]{maps});
        core.await("txz.app.syncApp");
        // 'maps' and 'Maps' both resolve to the synced app's package.
        assertTrue(core.appCommand("open", "maps"));
        expect("open com.example.maps");
        assertTrue(core.appCommand("close", "Maps"));
        expect("close com.example.maps");
        assertFalse(core.appCommand("open", "Weather"));
    }

    @Test
    public void longConnectionSendsDataAndTheObserverAnswers() throws Exception {
        TxzConnectManager connect = TxzConnectManager.getInstance();
        // With retry set, the data reaches the core under the path ending in retryTrue, with its
        // cmd in the JSON payload.
        connect.sendData(new DataPack(7, "up".getBytes()), true);
        assertTrue(core.await("txz.connect.push.retryTrue").contains("\"cmd\":7"));
        // The observer answers each long-connection message, and the core gets back the bytes it
        // returns.
        connect.setLongConnectObserver((cmd, data) -> (cmd + ":" + new String(data)).getBytes());
        core.await("txz.connect.monitor.setObserver");
        assertArrayEquals("9:down".getBytes(), core.longConnectMessage(9, "down".getBytes()));
        // Clearing the log makes the next await wait for the new setObserver entry rather than
        // return the old one.
        core.clearLog();
        connect.setLongConnectObserver(null);
        core.await("txz.connect.monitor.setObserver");
        // With the observer removed, the core gets null.
        assertNull(core.longConnectMessage(9, "down".getBytes()));
    }

    @Test
    public void settingsAndUiCallsReachTheCoreAndItsAnswersComeBack() throws Exception {
        // With the core running the version check passes, unlike SdkErrorsTest, where the core is
        // stopped.
        assertTrue(TxzConfigManager.INSTANCE.checkVersion());
        // Online NLU starts off and reads back as on once set.
        assertFalse(TxzNluManager.INSTANCE.getOnlineNluEnable());
        TxzNluManager.INSTANCE.setOnlineNluEnable(true);
        assertTrue(TxzNluManager.INSTANCE.getOnlineNluEnable());

        TxzAgreementManager.INSTANCE.setOnAgreementChangeListener(agree -> events.add("agree " + agree));
        // The agreement change is reported to its listener and then reads back as true.
        TxzAgreementManager.INSTANCE.setAgreeUserExperienceImprovementProgram(true);
        expect("agree true");
        assertTrue(TxzAgreementManager.INSTANCE.isAgreeUserExperienceImprovementProgram());

        TxzAccessibilityManager accessibility = TxzAccessibilityManager.getInstance();
        accessibility.setSwitchStatusListener(on -> events.add("switch " + on));
        // setSwitchStatus returns true, and the switch listener hears the new state.
        assertTrue(accessibility.setSwitchStatus(true));
        expect("switch true");
        assertTrue(accessibility.isAccessibilitySwitchOn());

        // Without a toast callback the core's showToast fails. Once the core has logged the
        // callback's registration, it succeeds and the text reaches the callback.
        assertFalse(core.showToast("Hello"));
        TxzUtilManager.INSTANCE.setTxzToastCallback(text -> events.add("toast " + text));
        core.await("txz.util.event.isToastCallbackInit");
        assertTrue(core.showToast("Hello"));
        expect("toast Hello");
        TxzUserEducationManager.INSTANCE.setUserEducationEventListener(() -> events.add("more help"));
        // A command pushed on the education path calls the listener directly.
        core.push("txz.education.event.goToMore", null);
        expect("more help");

        // one-way calls arrive in order, each on its path with its payload
        TxzSkillManager.INSTANCE.showSkillCenter();
        TXZDialogManager.INSTANCE.showVersionNotMatchDialog();
        TXZResourceManager.INSTANCE.replaceStringResource(new UpdateResourceParam("en", new JSONObject().put("open", "switch on")));
        TxzSelfMarketingManager.getInstance().login();
        TxzSideBarManager.getInstance().showSideBarWidth();
        TxzRemindManager.setRemindType(TxzRemindManager.RemindType.SPEEDING_REMIND);
        TxzUiConfigManager.getInstance().enableGuideView(false);
        // Each await returns the payload of its path: 'false' for the guide view, '1' for
        // SPEEDING_REMIND, and the replaced strings as JSON.
        assertEquals("false", core.await("txz.win.enableGuideView"));
        assertEquals("1", core.await("txz.remindDialog.set"));
        assertTrue(core.await("txz.resource.updateResource").contains("\"open\":\"switch on\""));
        for (String path : new String[]{"txz.skill.show.skillCenter", "txz.dialog.show.version.notMatch",
                "txz.selfMarketing.login", "txz.floatView.sidebar.show.width"}) {
            // Calls without arguments are logged with an empty payload.
            assertEquals("", core.await(path));
        }
    }
}
