/*
 * Holds one language choice as a name, an area and a code, all fixed at construction; toString
 * prints all three.
 */
package com.lorrarix.ui.view.bean

/**
 * 选择语言类
 */
class GuideLangBean(langName:String,area:String,langCode:String) {


    /**
     * 语言名称
     */
    val langName: String

    /**
     * 地区
     */
    val area: String

    /**
     * 语言标识
     */
    val langCode: String

    init {
        this.langName = langName
        this.area = area
        this.langCode = langCode
    }

    override fun toString(): String {
        return "GuideLangBean(langName='$langName', area='$area', langCode='$langCode')"
    }


}
