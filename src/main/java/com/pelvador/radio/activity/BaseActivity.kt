/*
 * Adjusts this activity's screen metrics before any layout is inflated and reapplies the app's DPI
 * at each stage where resources may be reread. attachBaseContext writes the screen size in dp,
 * minus the global bottom margin, into the resource configuration. onCreate, onResume and
 * onConfigurationChanged then call DpiUtils.applyDpi. When a bottom margin is set, onCreate also
 * clears the window's decor padding. Subclasses can post messages through MsgDispatcher with
 * sendMsg.
 */
package com.pelvador.radio.activity

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import com.pelvador.radio.RadioApplication
import com.pelvador.radio.manager.ThreadPoolManager
import com.pelvador.radio.utils.DpiUtils
import com.pelvador.radio.utils.MsgDispatcher
import com.lorrarix.util.LogUtil
import com.lorrarix.util.ScreenUtils

open class BaseActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "BaseActivity"
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        // Runs on the calling thread before onCreate, so inflation sees the updated configuration.
        updateScreenConfiguration()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called here, in onResume and after configuration changes, so the DPI adjustment is
        // restored whenever the system may have reset it.
        DpiUtils.applyDpi(this, this)
        /// 有底部边距配置时，清除 decorView 的内边距
        if (RadioApplication.getApp().getGlobalBottomMargin() > -1) {
            // A margin of 0 also passes the check (greater than -1), so only negative values keep
            // the decor padding.
            window.decorView.setPadding(0, 0, 0, 0)
            LogUtil.i(TAG, "PaddingLeft = " + window.decorView.paddingLeft + "  PaddingTop = " + window.decorView.paddingTop
                    + "  getPaddingRight = " + window.decorView.paddingRight + "  getPaddingBottom = " + window.decorView.paddingBottom)
        }
    }

    override fun onResume() {
        // Runs before super.onResume, so the adjustment happens before the base class's resume
        // work.
        DpiUtils.applyDpi(this, this)
        super.onResume()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Called after super, so DPI is reapplied on top of the new configuration.
        DpiUtils.applyDpi(this, this)
    }

    override fun getLayoutInflater(): LayoutInflater {
        // Builds the inflater from this activity's own context, so inflated views use the
        // resources that applyDpi adjusted.
        return LayoutInflater.from(this)
    }

    @JvmOverloads
    protected fun sendMsg(msgType: Int, data: String = "") {
        // With @JvmOverloads, Java callers also get a one-argument sendMsg(msgType) overload.
        MsgDispatcher.getInstance().sendMsg(
            MsgDispatcher.MsgData(msgType, data)
        )
    }

    /**
     * 更新 resource configuration
     */
    private fun updateScreenConfiguration() {
        // This object is changed in place further down.
        val resourceConfig = resources.configuration
        val screenWidth = ScreenUtils.getScreenWidthDp()
        // A negative margin is clamped to 0 below. For example, a 720 dp height with a 48 dp
        // margin gives 672, while -1 leaves 720.
        val globalBottomMargin = RadioApplication.getApp().getGlobalBottomMargin()
        // 使用可用高度，这里去掉底部占位区域
        val screenHeight = ScreenUtils.getScreenHeightDp() - globalBottomMargin.coerceAtLeast(0)
        LogUtil.i(TAG, "Configuration = " + resourceConfig.screenWidthDp + " x " + resourceConfig.screenHeightDp)
        LogUtil.i(TAG, "screen = $screenWidth x $screenHeight")
        LogUtil.i(
            TAG, ("getScreenHeightDp = " + ScreenUtils.getScreenHeightDp() + " getGlobalBottomMargin = "
                    + globalBottomMargin)
        )
        // 无法获取尺寸
        if (screenWidth == 0 && screenHeight == 0) {
            // The method stops only when both sizes are 0. A single zero dimension is still
            // written.
            LogUtil.e(TAG, "updateResourceConfig: configuration not valid: 0 x 0")
            return
        }
        if (screenWidth == resourceConfig.screenWidthDp && screenHeight == resourceConfig.screenHeightDp) {
            // 尺寸没有变化
            LogUtil.e(TAG, "updateResourceConfig: configuration not changed")
        } else {
            LogUtil.d(TAG, String.format("updateResourceConfig: do update to: %s x %s", screenWidth, screenHeight))
            // When both values already match, the configuration is left unchanged and only a log
            // line is written.
            resourceConfig.screenWidthDp = screenWidth
            resourceConfig.screenHeightDp = screenHeight
            // 应用修改
            RadioApplication.getApp().createConfigurationContext(resourceConfig)
        }
    }
}
