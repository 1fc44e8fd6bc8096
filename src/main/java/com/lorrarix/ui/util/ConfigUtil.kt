package com.lorrarix.ui.util

import com.lorrarix.ui.keyevent.KeyEventDispatcherBase
import com.lorrarix.ui.resloader.UIResLoader
import com.lorrarix.util.TXZFileConfigUtil

/**
 * 皮肤配置
 * The theme (config key winRecordTheme) is the package of the skin's classes: its views are
 * <theme>.view.<Name>, its dialogs <theme>.dialog.<Name> and its key dispatcher
 * <theme>.KeyEventDispatcher. Without a theme there is no prefix and no dispatcher.
 */
object ConfigUtil {

    private fun getTheme(): String? {
        return TXZFileConfigUtil.getSingleConfig(TXZFileConfigUtil.KEY_WIN_RECORD_THEME)?.trim()
            ?.takeIf { it.isNotEmpty() }
    }

    @JvmStatic
    fun getThemeViewPrefix(): String? {
        return getTheme()?.let { "$it.view." }
    }

    @JvmStatic
    fun getThemeDialogPrefix(): String? {
        return getTheme()?.let { "$it.dialog." }
    }

    @JvmStatic
    fun getKeyEventDispatcher(): KeyEventDispatcherBase? {
        val theme = getTheme() ?: return null
        return UIResLoader.getInstance().getClassInstance("$theme.KeyEventDispatcher") as? KeyEventDispatcherBase
    }
}
