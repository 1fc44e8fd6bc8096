package com.lorrarix.ui.testskin.view;

import com.lorrarix.ui.testskin.Skin;
import com.lorrarix.ui.view.viewfactory.ViewFactory;
import com.lorrarix.ui.view.viewfactory.data.ViewData;
import com.lorrarix.ui.view.viewfactory.view.IChatWeatherView;

public class ChatWeatherView extends IChatWeatherView {
    @Override
    public ViewFactory.ViewAdapter getView(ViewData data) {
        return Skin.adapter(data);
    }
}
