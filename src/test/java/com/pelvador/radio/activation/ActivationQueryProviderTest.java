/*
 * Queries the activation content provider through the app's ContentResolver. The status path gives
 * one row whose is_active column is 0 while the app is not activated. Any other path gives a null
 * cursor.
 */
package com.pelvador.radio.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;

import com.pelvador.radio.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** Other apps ask the activation state through the content provider. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ActivationQueryProviderTest {
    @After
    public void stop() {
        AppHost.stop();
    }

    @Test
    public void statusIsOneRowNotActiveAndOtherUrisGiveNull() throws Exception {
        Application app = AppHost.start();
        // try-with-resources closes the cursor even when an assertion inside fails.
        try (Cursor cursor = app.getContentResolver().query(
                Uri.parse("content://com.pelvador.radio.activation.provider/status"), null, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            // getColumnIndexOrThrow throws if the row has no is_active column, rather than
            // returning -1.
            assertEquals(0, cursor.getInt(cursor.getColumnIndexOrThrow("is_active")));
        }
        // Any path other than status gives a null cursor.
        assertNull(app.getContentResolver().query(
                Uri.parse("content://com.pelvador.radio.activation.provider/other"), null, null, null, null));
    }
}
