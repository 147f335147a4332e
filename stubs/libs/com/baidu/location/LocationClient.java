// Stand-in for the Baidu location SDK's LocationClient: each start() (when not already started)
// reports once, on the main thread, the freshest last known location of the host's LocationManager
// (gps, network, passive) with its address from android.location.Geocoder when one is found;
// without a location it reports a BDLocation of type TypeCriteriaException.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final List<BDAbstractLocationListener> abstractListeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = locate();
            for (BDLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(location);
            }
            for (BDAbstractLocationListener l : new ArrayList<>(abstractListeners)) {
                l.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !abstractListeners.contains(listener)) {
            abstractListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        abstractListeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void start() {
        if (!started) {
            started = true;
            mainHandler.post(report);
        }
    }

    public void stop() {
        started = false;
        mainHandler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    private static Geocoder geocoder;
    private static Context geocoderContext;

    /**
     * The one Geocoder that every client of this application asks for addresses (not in the real
     * SDK; tests can set its results through Robolectric's ShadowGeocoder).
     */
    public static synchronized Geocoder getGeocoder(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (geocoder == null || geocoderContext != app) {
            geocoder = new Geocoder(app, Locale.CHINA);
            geocoderContext = app;
        }
        return geocoder;
    }

    private BDLocation locate() {
        BDLocation result = new BDLocation();
        Location best = null;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            for (String provider : PROVIDERS) {
                try {
                    Location l = manager.getLastKnownLocation(provider);
                    if (l != null && (best == null || l.getTime() > best.getTime())) {
                        best = l;
                    }
                } catch (RuntimeException e) {
                    // no permission, or the provider does not exist
                }
            }
        }
        if (best == null) {
            return result;
        }
        result.setLocType(LocationManager.GPS_PROVIDER.equals(best.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        // The coordinates are passed on exactly as the platform location gives them. The Baidu SDK
        // would convert them to the option's coorType, which defaults to gcj02 here.
        result.setLatitude(best.getLatitude());
        result.setLongitude(best.getLongitude());
        if (Geocoder.isPresent()) {
            try {
                List<Address> found = getGeocoder(context).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    String city = a.getLocality() != null ? a.getLocality()
                            : a.getSubAdminArea() != null ? a.getSubAdminArea() : a.getAdminArea();
                    result.setAddress(a.getCountryName(), a.getAdminArea(), city, a.getSubLocality(),
                            a.getThoroughfare());
                }
            } catch (Exception e) {
                // no address: the parts stay null
            }
        }
        return result;
    }
}
