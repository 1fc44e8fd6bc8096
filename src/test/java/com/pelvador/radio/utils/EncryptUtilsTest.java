package com.pelvador.radio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The stored country id list, written and read with the key NetworkRadioActivity and HomeFragment use. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class EncryptUtilsTest {
    @Test
    public void countryIdListDecodesOnlyOnTheDeviceThatWroteIt() {
        String stored = EncryptUtils.RadioEncode("[12,34]", "YOUR_SECRET_KEY", "YOUR_APP_ID0001");
        assertFalse(stored.contains("12"));
        assertEquals("[12,34]", EncryptUtils.RadioDecode(stored, "YOUR_SECRET_KEY", "YOUR_APP_ID0001"));
        // another device: the readers wipe the list and fall back to all countries
        assertTrue(TextUtils.isEmpty(EncryptUtils.RadioDecode(stored, "YOUR_SECRET_KEY", "YOUR_APP_ID0002")));
    }
}
