/*
 * Builds a Robolectric host for location tests. The constructor grants the app its runtime
 * permissions and enables the shadow GPS provider. launch starts the main activity from the
 * package's launch intent, and answer replays that activity's last permission request as a grant
 * or a denial. fix feeds the shadow provider a GPS location. Calls go in that order (construct,
 * launch, then answer and fix), since answer reads the request the launched activity left behind.
 * Every fix advances one shared clock, so successive fixes are strictly newer.
 */
package com.pelvador.radio.location;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;

import com.pelvador.radio.AppHost;
import com.pelvador.radio.NetworkRadioActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

/** The host's side of location: granted permissions, the GPS provider and its fixes, the permission answer. */
final class LocationHost {
    private final Application app;
    private final android.location.LocationManager provider;
    /**
     * Starts at wall-clock time and grows by 400 000 ms per fix, so the first fix is stamped 400 s
     * ahead and the second 800 s ahead.
     */
    private long fixTime = System.currentTimeMillis();

    LocationHost(Application app) {
        this.app = app;
        // Runs before launch, so the activity starts with these permissions already held by the
        // application.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.FOREGROUND_SERVICE);
        provider = (android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(provider).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
    }

    NetworkRadioActivity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(NetworkRadioActivity.class, intent).setup().get();
    }

    /** The user's answer to the location request the main page left pending. */
    void answer(NetworkRadioActivity activity, boolean grant) throws Exception {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int result = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
        AppHost.idle(1500);
    }

    void fix(double lat, double lng) throws Exception {
        Location location = new Location(android.location.LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(fixTime += 400_000);
        // Elapsed-realtime nanos come from the same millisecond clock (times 1 000 000), so the
        // wall time and the elapsed time advance together.
        location.setElapsedRealtimeNanos(fixTime * 1_000_000L);
        shadowOf(provider).simulateLocation(location);
        AppHost.idle(500);
    }
}
