/*
 * Base for main-page test classes. Before each test it starts the server through AppHost,
 * registers a recorder with MsgDispatcher, sets up NetworkRadioActivity and idles three seconds.
 * After each test it stops the server. The helpers look up fragments, views and texts, or they
 * click and search. Each action idles afterwards so that posted work has run before the caller
 * asserts.
 */
package com.pelvador.radio;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelvador.radio.utils.MsgDispatcher;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * The started app with its main page resumed, and the dispatcher's messages recorded. The app's
 * static looper threads are quit by Robolectric after each test, so each class holds one test.
 */
public abstract class MainPageRun {
    protected ActivityController<NetworkRadioActivity> controller;
    protected NetworkRadioActivity activity;
    /**
     * A copy-on-write list lets the test thread read or clear the messages while the dispatcher is
     * adding to them, with no ConcurrentModificationException.
     */
    protected final List<MsgDispatcher.MsgData> msgs = new CopyOnWriteArrayList<>();
    protected final MsgDispatcher.MsgReceiver recorder = msgs::add;

    @Before
    public void start() throws Exception {
        AppHost.start();
        // The recorder is registered before the activity is built so that messages sent while the
        // activity is being created are captured too.
        MsgDispatcher.getInstance().addMsgReceiver(recorder);
        controller = Robolectric.buildActivity(NetworkRadioActivity.class).setup();
        activity = controller.get();
        AppHost.idle(3000);
    }

    @After
    public void stop() {
        AppHost.stop();
    }

    protected boolean sent(int type, Object data) {
        // Passing null data matches any message of that type. Otherwise the data is compared with
        // equals, so sent(11, 2) matches only when m.data is an Integer equal to 2.
        return msgs.stream().anyMatch(m -> m.type == type && (data == null || data.equals(m.data)));
    }

    /**
     * Returns the first attached fragment of the class, or null if the activity's fragment manager
     * holds none.
     */
    protected <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    protected int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected void click(int id) throws Exception {
        activity.findViewById(id).performClick();
        // 600 ms is 12 looper rounds, enough for the fragment switch or dialog the click posts.
        AppHost.idle(600);
    }

    protected void search(String text) throws Exception {
        EditText box = activity.findViewById(R.id.search_text);
        box.setText(text);
        // The editor action is delivered to the box's action listener as if the keyboard's search
        // key had been pressed.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.idle(1200);
    }

    /** The started activity of the given class, skipping the permission requests. */
    protected Intent started(Class<?> type) {
        // getNextStartedActivity removes each intent from the shadow's queue, so intents that
        // don't match are thrown away and a later call starts after them. Intents without a
        // component never match.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                return i;
            }
        }
        return null;
    }
}
