package com.lorrarix.ui.testskin;

import android.widget.TextView;

import com.lorrarix.ui.GlobalContext;
import com.lorrarix.ui.view.viewfactory.ViewFactory;
import com.lorrarix.ui.view.viewfactory.data.ViewData;

/**
 * Stand-in for a skin package, the other program whose views WinLayoutManager registers: simple
 * views for a few types, each handing back its data, so ViewFactory runs end to end.
 */
public final class Skin {
    public static ViewFactory.ViewAdapter adapter(ViewData data) {
        ViewFactory.ViewAdapter a = new ViewFactory.ViewAdapter();
        a.setType(data.getType());
        a.setView(new TextView(GlobalContext.get()));
        a.setObj(data);
        return a;
    }
}
