package com.lorrarix.ui.testskin;

import com.lorrarix.ui.keyevent.KeyEventDispatcherBase;

import java.util.ArrayList;
import java.util.List;

public class KeyEventDispatcher extends KeyEventDispatcherBase {
    public static final List<Integer> keys = new ArrayList<>();

    @Override
    public boolean onKeyEvent(int keyCode) {
        keys.add(keyCode);
        return true;
    }
}
