package com.lorrarix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * When the core announces itself again, the SDK sends its InitParam and every setting again, also
 * after the core died, when the SDK must bind it afresh. The
 * SDK starts once per process, so this test takes a fresh sandbox (another configuration) where
 * its start registers the receiver of the core's announcement.
 */
@Config(instrumentedPackages = "stubs")
public class SdkReconnectTest extends SdkHost {
    @Test
    public void coreRestartReplaysTheSettingsAlsoAfterTheCoreDied() throws Exception {
        TxzMusicManager.getInstance().setLicenener(app.getPackageName(), (action, music) -> events.add(action));
        TxzTtsManager.getInstance().setTtsSpeaker("Anna");
        TxzWeatherManager.getInstance().setWeatherBroadcast(true);
        TxzUiConfigManager.getInstance().setPagingBenchmarkCount(null, 4);
        TxzUiConfigManager.getInstance().setPagingBenchmarkCount(TxzUiConfigManager.PageType.PAGE_TYPE_POI_LIST, 3);
        TxzSceneManager.INSTANCE.setSceneTool(TxzSceneManager.SceneType.SCENE_RADIO, (type, data) -> true);
        core.await("txz.scene.set.radio");
        core.clearLog();

        core.restart();
        assertNotNull(core.await("txz.sdk.init"));
        assertNotNull(core.await("txz.music.setTool"));
        assertEquals("\"Anna\"", core.await("txz.tts.speaker"));
        assertEquals("true", core.await("txz.weather.broadcast"));
        // The count for all pages goes first, so the POI page's own count is the last one sent.
        assertTrue(core.await("txz.win.ui.event.setDisplayCount2").contains("PAGE_TYPE_POI_LIST"));
        assertNotNull(core.await("txz.scene.set.radio"));
        core.playMusic("Song", "Band");
        expect("play");

        core.clearLog();
        core.stop();
        core.restart();
        assertEquals("\"Anna\"", core.await("txz.tts.speaker"));
    }
}
