/*
 * Runs one scripted session and prints each step instead of asserting. The app starts the SDK,
 * speaks a text, waits for the assistant to start listening after a wake-up, then registers as the
 * music tool and waits for a play command. Each wait is a CountDownLatch with a five-second
 * timeout whose result is ignored. A step that never arrives therefore shows only as a missing
 * line, or as the closing message.
 */
package com.lorrarix.sdk;

import android.app.Application;

import com.lorrarix.sdk.bean.InitParam;
import com.lorrarix.util.AppLogicUtil;
import com.lorrarix.util.TtsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.core.CoreStub;

/**
 * The SDK's example: an app starts the SDK against the voice-assistant core stand-in, speaks a
 * text, listens to the assistant's status and offers itself as the music tool.
 * Run: mvn test -Dtest=SdkExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkExample {
    @Test
    public void run() throws InterruptedException {
        // The host: the app's Application, and the core that its binds reach.
        Application app = RuntimeEnvironment.getApplication();
        AppLogicUtil.init(app);
        // The core is started before the SDK's init so that the SDK's binds reach it.
        CoreStub core = CoreStub.start(app);

        // The app: start the SDK.
        TxzInitManager.getInstance().init(new InitParam().setAppid("example")
                .setWakeupKeywords(new String[]{"hello radio"}));
        print("SDK started, core version check: " + TxzConfigManager.INSTANCE.checkVersion());

        CountDownLatch spoken = new CountDownLatch(1);
        // speakText returns a task id at once; the speech itself finishes later and is signalled
        // through onEnd.
        int taskId = TxzTtsManager.getInstance().speakText("Welcome to the radio", new TtsUtil.ITtsCallback() {
            @Override
            public void onBegin() {
                print("speech begins");
            }

            @Override
            public void onSuccess() {
                print("speech done");
            }

            @Override
            public void onEnd() {
                print("speech end callback");
                spoken.countDown();
            }
        });
        print("speakText task " + taskId);
        spoken.await(5, TimeUnit.SECONDS);

        CountDownLatch asr = new CountDownLatch(1);
        // Only onBeginAsr does anything here; the other status callbacks are left empty.
        TxzStatusManager.getInstance().addStatusListener(new TxzStatusManager.StatusListener() {
            public void onBeepEnd() {
            }

            public void onBeginAsr() {
                print("status: ASR starts");
                asr.countDown();
            }

            public void onBeginCall() {
            }

            public void onBeginTts() {
            }

            public void onEndAsr() {
            }

            public void onEndAsrBefore() {
            }

            public void onEndCall() {
            }

            public void onEndTts() {
            }
        });
        print("user says the wake word");
        core.wakeUp();
        asr.await(5, TimeUnit.SECONDS);

        CountDownLatch played = new CountDownLatch(1);
        TxzMusicManager.getInstance().setLicenener(app.getPackageName(), (action, music) -> {
            print("music tool command: " + action + " \"" + music.getTitle() + "\" by " + Arrays.toString(music.getArtist()));
            played.countDown();
        });
        // Waits for the core to log the tool registration before asking for a song, so the command
        // is not sent before the app is the music tool.
        core.await("txz.music.setTool");
        print("user asks for a song");
        core.playMusic("Blue in Green", "Miles Davis");
        played.await(5, TimeUnit.SECONDS);
        // A count of 0 means the play command arrived within the timeout.
        print(played.getCount() == 0 ? "done" : "no play command arrived");
    }

    private static void print(String line) {
        System.out.println("[SdkExample] " + line);
    }
}
