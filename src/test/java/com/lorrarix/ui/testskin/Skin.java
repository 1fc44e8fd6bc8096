package com.lorrarix.ui.testskin;

import android.widget.TextView;

import com.lorrarix.ui.GlobalContext;
import com.lorrarix.ui.view.viewfactory.ViewFactory;
import com.lorrarix.ui.view.viewfactory.data.ViewData;

/** The test skin (another program's classes, the host's part): views hand back their data. */
public final class Skin {
    public static ViewFactory.ViewAdapter adapter(ViewData data) {
        ViewFactory.ViewAdapter a = new ViewFactory.ViewAdapter();
        a.setType(data.getType());
        a.setView(new TextView(GlobalContext.get()));
        a.setObj(data);
        return a;
    }
}
