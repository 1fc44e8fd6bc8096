/*
 * Stops the core to check that SDK calls fail through their callbacks and return values. It also
 * registers command processors on TXZService by prefix to check how commands pushed by the core
 * are routed.
 */
package com.lorrarix.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.lorrarix.sdk.callback.IBaseLicenseCallback;
import com.lorrarix.sdk.service.TXZService;
import com.lorrarix.util.TtsUtil;

import org.junit.Test;

/** What the SDK does when the core is gone, and how the app's service routes the core's commands. */
public class SdkErrorsTest extends SdkHost {
    @Test
    public void callsToADeadCoreEndInErrors() throws Exception {
        // Once the core is stopped, both callbacks below report the same code 3, and the two
        // queries give false and null rather than throwing.
        core.stop();
        TxzTtsManager.getInstance().speakText("Anyone there?", new TtsUtil.ITtsCallback() {
            public void onBegin() {
                events.add("begin");
            }

            public void onError(int code) {
                events.add("error " + code);
            }

            public void onEnd() {
                events.add("end");
            }
        });
        expect("begin", "error 3", "end");
        TxzLicenseManager.getInstance().cleanLicense(new IBaseLicenseCallback() {
            public void onSuccess() {
                events.add("cleaned");
            }

            public void onError(int code) {
                events.add("clean error " + code);
            }
        });
        expect("clean error 3");
        assertFalse(TxzConfigManager.INSTANCE.checkVersion());
        assertNull(TxzGptCenterManager.INSTANCE.getGptMemberInfo());
    }

    @Test
    public void theLongestRegisteredPrefixGetsTheCommand() {
        TXZService.setCommandProcessor("t.", (pkg, cmd, data) -> ("t:" + cmd).getBytes());
        TXZService.setCommandProcessor("t.a.", (pkg, cmd, data) -> ("t.a:" + cmd).getBytes());
        TXZService.setCommandProcessor("", (pkg, cmd, data) -> "empty".getBytes());
        // 't.a.x.y' matches both 't.' and 't.a.'. The longer prefix wins and gets the rest after
        // it, 'x.y'.
        assertArrayEquals("t.a:x.y".getBytes(), core.push("t.a.x.y", null));
        assertArrayEquals("t:b".getBytes(), core.push("t.b", null));
        // The empty prefix does not catch 'u.v', so an unmatched command gives null.
        assertNull(core.push("u.v", null));
        TXZService.setCommandProcessor("t.a.", null);
        // With 't.a.' removed, 't.a.x' falls back to 't.' and its command becomes 'a.x'.
        assertArrayEquals("t:a.x".getBytes(), core.push("t.a.x", null));
        // Clears the processors so later tests in the same sandbox start without them.
        TXZService.setCommandProcessor("t.", null);
        TXZService.setCommandProcessor("", null);
    }
}
