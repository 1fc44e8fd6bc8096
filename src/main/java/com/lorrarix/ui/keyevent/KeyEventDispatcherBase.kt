package com.lorrarix.ui.keyevent

/**
 * 按键分发器，由皮肤提供
 */
abstract class KeyEventDispatcherBase {
    /**
     * @return true if the key was handled
     */
    abstract fun onKeyEvent(keyCode: Int): Boolean
}
