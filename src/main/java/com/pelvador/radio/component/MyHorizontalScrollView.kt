package com.pelvador.radio.component

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

/**
 * @Description: 首页横向滚动容器
 */
class MyHorizontalScrollView constructor(context: Context, attrs: AttributeSet?) : HorizontalScrollView(context, attrs)
