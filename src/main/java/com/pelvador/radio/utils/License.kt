/*
 * Holds the app credentials; DeviceUtil prefixes appid to every device uuid.
 */
package com.pelvador.radio.utils

object License {
    const val appid = "YOUR_APP_ID"
    const val secret = "YOUR_APP_SECRET"
}
