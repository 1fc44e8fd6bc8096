package com.lorrarix.ui.view.viewfactory.data.view

import com.lorrarix.txz.ui.bean.UserEducationAppEnum
import com.lorrarix.txz.ui.bean.UserEducationBean
import com.lorrarix.txz.ui.bean.UserEducationSceneEnum
import com.lorrarix.txz.ui.bean.UserEducationType
import com.lorrarix.ui.view.viewfactory.data.ViewData

/**
 * 用户教育界面
 */
class UserEducationViewData(
        var data: List<UserEducationBean>, // 列表数据
        var scene: UserEducationSceneEnum, // 当前场景
        var tips: HashMap<String, String>,
        var appPackage: UserEducationAppEnum, // 当前app状态
        var viewType: UserEducationType // 视图类型
) : ViewData(ViewData.TYPE_USER_EDUCATION_VIEW)
