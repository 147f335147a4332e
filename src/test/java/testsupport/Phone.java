package testsupport;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

import com.baidu.location.LocationClient;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone that the app runs on: the user granted its permissions, GPS is on, the phone knows where
 * it is (LocationManager's last location, and the Geocoder's address that the Baidu location
 * stand-in reads), and the launcher starts the app.
 */
public final class Phone {
    private Phone() {
    }

    /** Permissions granted, GPS on, and the phone at that place of that city (e.g. "北京市", "东城区"). */
    public static void at(double latitude, double longitude, String city, String district) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        LocationManager manager = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        Address address = new Address(Locale.CHINA);
        address.setCountryName("中国");
        address.setAdminArea(city);
        address.setLocality(city);
        address.setSubLocality(district);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        shadowOf(LocationClient.getGeocoder(app)).setFromLocation(Collections.singletonList(address));
    }

    /** In Beijing, Dongcheng, where the server has the city 北京市. */
    public static void inBeijing() {
        at(39.9087, 116.3975, "北京市", "东城区");
    }

    /** Taps the app's icon: the manifest's launcher screen opens. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Screens.open(screenOf(launcher), launcher);
    }

    /**
     * Lets the app run as the user waits: time passes (countdowns), server calls settle, and each screen
     * the app starts opens, until it starts no other; answers the screen it reached.
     */
    public static Activity runFrom(Activity screen) {
        for (int i = 0; i < 12; i++) {
            Screens.waitFor(Duration.ofSeconds(4));
            Intent next = Screens.started();
            while (next != null && next.getComponent() == null) {
                next = Screens.started(); // an outside app's screen (browser, settings): not ours
            }
            if (next == null) {
                return screen;
            }
            screen = Screens.open(screenOf(next), next);
        }
        return screen;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> screenOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
