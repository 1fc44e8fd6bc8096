package com.lorrarix.ui.testskin.view;

import com.lorrarix.ui.testskin.Skin;
import com.lorrarix.ui.view.viewfactory.ViewFactory;
import com.lorrarix.ui.view.viewfactory.data.ViewData;
import com.lorrarix.ui.view.viewfactory.view.IChatFromSysView;

public class ChatFromSysView extends IChatFromSysView {
    @Override
    public ViewFactory.ViewAdapter getView(ViewData data) {
        return Skin.adapter(data);
    }
}
