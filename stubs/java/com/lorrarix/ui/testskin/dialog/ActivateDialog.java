package com.lorrarix.ui.testskin.dialog;

import com.lorrarix.ui.testskin.Skin;
import com.lorrarix.ui.view.viewfactory.ViewFactory;
import com.lorrarix.ui.view.viewfactory.data.ViewData;
import com.lorrarix.ui.view.viewfactory.dialog.IActivateDialog;

public class ActivateDialog extends IActivateDialog {
    @Override
    public ViewFactory.ViewAdapter getView(ViewData data) {
        return Skin.adapter(data);
    }
}
