package com.lorrarix.sdk.bean

import org.json.JSONObject

/**
 * 替换的字符串资源: the resource keys and texts for one language.
 */
class UpdateResourceParam(val language: String, val jsonObject: JSONObject)
