package com.lorrarix.ui.testskin.view;

import com.lorrarix.ui.testskin.Skin;
import com.lorrarix.ui.view.viewfactory.ViewFactory;
import com.lorrarix.ui.view.viewfactory.data.ViewData;
import com.lorrarix.ui.view.viewfactory.view.IPoiListView;

public class PoiListView extends IPoiListView {
    @Override
    public ViewFactory.ViewAdapter getView(ViewData data) {
        return Skin.adapter(data);
    }

    public void snapPage(boolean prev) {}

    public void updateItemSelect(int index) {}

    public void updateProgress(int index, int size) {}
}
