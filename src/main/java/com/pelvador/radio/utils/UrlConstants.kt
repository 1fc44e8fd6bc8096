/*
 * Collects the network endpoint URLs as compile-time constants, most built by appending a path to
 * REQUEST_PREFIX.
 */
package com.pelvador.radio.utils

//网络请求链接
object UrlConstants {
    private const val PREFIX_NORMAL = "https://tsp.radio-vendor.example"
    private const val PREFIX_TEST = "https://tsptest.radio-vendor.example"
    /**
     * Switching this to PREFIX_TEST moves every prefixed endpoint; URL_UPLOAD and
     * SERVER_CONFIG_URL are absolute and do not follow it.
     */
    private const val REQUEST_PREFIX = PREFIX_NORMAL
    const val URL_ACTIVE = REQUEST_PREFIX + "/api/abroad/radio/active"
    const val POST_PLAY_INFO = REQUEST_PREFIX + "/api/abroad/radio/saveRadio"
    const val POST_ACTIVE_VALIDITY_INFO = REQUEST_PREFIX + "/api/abroad/report/report5km "
    /**
     * Ends in a question mark, ready for a query string to be appended.
     */
    const val GET_TOP30_RADIO_LIST = REQUEST_PREFIX + "/api/abroad/radio/radioTop30?"
    const val GET_COUNTRY_PICTURE_PREFIX = REQUEST_PREFIX + "/api/abroad/radio/getCountryPicturePrefix"
    const val GET_USER_PRIVACY_AGREEMENT = REQUEST_PREFIX + "/api/abroad/radio/getUserPrivacyAgreement?"
    const val POST_PLAY_FAIL_INFO = REQUEST_PREFIX + "/api/abroad/radio/removeRadio"
    const val POST_COLLECT_RADIO_INFO = REQUEST_PREFIX + "/api/abroad/radio/addOrDelRadioFavorite"
    const val URL_UPLOAD = "https://oss.radio-vendor.example/tools/UpAbroadLog?m=p"
    /**
     * A string template is allowed in a const here because REQUEST_PREFIX is itself const.
     */
    const val GET_USER_ACTIVATE_STATE = "$REQUEST_PREFIX/api/abroad/radio/record?"
    const val URL_WIFI_ACTIVE = "$REQUEST_PREFIX/api/abroad/radio/wifiActive"
    const val SERVER_CONFIG_URL = "https://register.radio-vendor.example/light/service/Report"
}
