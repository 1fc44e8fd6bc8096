/*
 * Exercises the SDK's UI layer with a skin chosen through a config file. setUp writes a file
 * naming the test skin package, then initialises the app context and the window layout manager.
 * The tests build view data from JSON payloads through ViewFactory and check which views and
 * dialogs the skin supplies. They also route key codes to the skin's dispatcher and check how
 * ViewFactory.isSameView pairs data with views.
 */
package com.lorrarix.ui;

import static org.junit.Assert.*;

import android.app.Application;
import android.app.Dialog;
import android.view.KeyEvent;

import com.lorrarix.ui.dialog.DialogLayoutManager;
import com.lorrarix.ui.keyevent.KeyEventManager;
import com.lorrarix.ui.layout.WinLayoutManager;
import com.lorrarix.ui.testskin.KeyEventDispatcher;
import com.lorrarix.ui.testskin.view.ChatFromSysView;
import com.lorrarix.ui.util.ConfigUtil;
import com.lorrarix.ui.view.viewfactory.*;
import com.lorrarix.ui.view.viewfactory.data.dialog.ActivateDialogData;
import com.lorrarix.ui.view.viewfactory.data.view.*;
import com.lorrarix.util.AppLogicUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

/** The SDK's UI layer against the test skin that the config file names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UiSkinTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The config goes to <dataDir>/cfg/<package name>.cfg. The cfg folder is made first
        // because Files.write does not create parent directories.
        File cfg = new File(app.getApplicationInfo().dataDir, "cfg/" + app.getPackageName() + ".cfg");
        cfg.getParentFile().mkdirs();
        Files.write(cfg.toPath(), "winRecordTheme = com.lorrarix.ui.testskin\n".getBytes());
        // The file is in place before any of the init calls below, so whichever of them reads it
        // sees the test skin.
        AppLogicUtil.init(app);
        GlobalContext.set(app);
        WinLayoutManager.INSTANCE.init();
    }

    /**
     * Builds a view from a payload and returns its data object, which callers cast to the class
     * the payload should give. Passing the JSON as the assertion message names the payload that
     * failed.
     */
    private static Object built(String json) {
        ViewFactory.ViewAdapter a = ViewFactory.createView(json);
        assertNotNull(json, a);
        assertNotNull(a.getView());
        return a.getObj();
    }

    @Test
    public void skinViewsLoadFromTheConfigTheme() {
        // The theme value from the config gains a ".view." suffix, and the skin's view classes are
        // looked up under that prefix.
        assertEquals("com.lorrarix.ui.testskin.view.", ConfigUtil.getThemeViewPrefix());
        assertTrue(WinLayoutManager.INSTANCE.getChatFromSysView() instanceof ChatFromSysView);
        // After init the skin's from-sys view reports type 1, while a fresh instance reports 0
        // (see the isSameView test).
        assertEquals(1, WinLayoutManager.INSTANCE.getChatFromSysView().getViewType());
        assertNull(WinLayoutManager.INSTANCE.getChatStockView()); // the skin has none
    }

    @Test
    public void chatPayloadsBuildChatViews() {
        // The "fromSys" and "toSys" types give different data classes. The text comes from msg,
        // and animationText is false when the field is absent.
        ChatFromSysViewData from = (ChatFromSysViewData) built("{\"type\":\"fromSys\",\"msg\":\"Playing jazz\",\"animationText\":true}");
        assertEquals("Playing jazz", from.getTextContent().toString());
        assertTrue(from.isAnimationText());
        ChatToSysViewData to = (ChatToSysViewData) built("{\"type\":\"toSys\",\"msg\":\"play jazz\"}");
        assertEquals("play jazz", to.getTextContent().toString());
        assertFalse(to.isAnimationText());
    }

    @Test
    public void weatherPayloadBuildsWeatherView() {
        // The data field is a JSON string nested in the payload and is passed through unparsed as
        // the weather text. The tip is split at "&" into two tips.
        ChatWeatherViewData w = (ChatWeatherViewData) built("{\"type\":\"weather\",\"data\":\"{\\\"temp\\\":21}\",\"tip\":\"sunny&warm\"}");
        assertEquals("{\"temp\":21}", w.getWeather());
        assertArrayEquals(new String[]{"sunny", "warm"}, w.getTips());
    }

    @Test
    public void listPayloadsPickTheListByItsNestedType() {
        // For "list" payloads the nested data's own type field picks the class: 4 gives a simple
        // list and 8 a POI list. Their beans become the items, and tips becomes the title tip.
        SimpleListViewData s = (SimpleListViewData) built("{\"type\":\"list\",\"data\":"
                + "\"{\\\"type\\\":4,\\\"count\\\":1,\\\"tips\\\":\\\"say one\\\",\\\"beans\\\":[{\\\"title\\\":\\\"Jazz FM\\\"}]}\"}");
        assertEquals("Jazz FM", s.getData().get(0).title);
        assertEquals("say one", s.getTitleInfo().tip);
        PoiListViewData p = (PoiListViewData) built("{\"type\":\"list\",\"data\":"
                + "\"{\\\"type\\\":8,\\\"beans\\\":[{\\\"name\\\":\\\"Cafe\\\",\\\"distance\\\":1.5}]}\"}");
        assertEquals("Cafe", p.getData().get(0).getName());
        // The POI list must be exactly PoiListViewData, not a subclass of it.
        assertEquals(PoiListViewData.class, p.getClass());
    }

    @Test
    public void dialogLayoutManagerShowsTheSkinDialog() {
        DialogLayoutManager.INSTANCE.init();
        Dialog dialog = new Dialog(app);
        DialogLayoutManager.INSTANCE.getActivateDialog().show(new ActivateDialogData(), dialog);
        assertTrue(dialog.isShowing());
        assertEquals(1008, DialogLayoutManager.INSTANCE.getActivateDialog().getDialogType());
        // The activate dialog works on its own even though the manager as a whole reports itself
        // unavailable.
        assertFalse(DialogLayoutManager.INSTANCE.available()); // the skin lacks the other dialogs
        DialogLayoutManager.INSTANCE.getActivateDialog().dismiss();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backKeyGoesToTheSkinDispatcher() {
        KeyEventManager.INSTANCE.init();
        // onKeyEvent returns true only for a key the skin dispatcher takes, here back and not
        // menu.
        assertTrue(KeyEventManager.INSTANCE.onKeyEvent(KeyEvent.KEYCODE_BACK));
        assertFalse(KeyEventManager.INSTANCE.onKeyEvent(KeyEvent.KEYCODE_MENU));
        assertEquals("[4]", KeyEventDispatcher.keys.toString()); // KEYCODE_BACK only
    }

    @Test
    public void unknownTypesAndMissingViewsBuildNothing() {
        // Each of these gives null: a top-level type with no builder, a list whose nested type 99
        // is not recognised, and a stock payload, for which this skin has no view.
        assertNull(ViewFactory.createView("{\"type\":\"radio\"}"));
        assertNull(ViewFactory.createView("{\"type\":\"list\",\"data\":\"{\\\"type\\\":99}\"}"));
        assertNull(ViewFactory.createView("{\"type\":\"stock\",\"data\":\"{}\",\"tip\":\"x\"}"));
    }

    @Test
    public void isSameViewMatchesTypeOrElseTheViewsInterface() {
        // A fresh view still matches from-sys data but not to-sys data. The initialised from-sys
        // view does not match to-sys data, while the skin's to-sys view does.
        MsgViewBase fresh = new ChatFromSysView(); // viewType 0 until init()
        assertTrue(ViewFactory.isSameView(new ChatFromSysViewData(), fresh));
        assertFalse(ViewFactory.isSameView(new ChatToSysViewData(), fresh));
        assertFalse(ViewFactory.isSameView(new ChatToSysViewData(), WinLayoutManager.INSTANCE.getChatFromSysView()));
        assertTrue(ViewFactory.isSameView(new ChatToSysViewData(), WinLayoutManager.INSTANCE.getChatToSysView()));
    }
}
