// Stand-in for the Baidu location client: hands its listeners the platform's last known location, or a failed fix.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            // with no location, a failed fix: no coordinates (the SDK's 4.9E-324) and no network location type
            BDLocation bdLocation = new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, null, null, null);
            if (location != null) {
                Address address = null;
                try {
                    List<Address> list = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (list != null && !list.isEmpty()) {
                        address = list.get(0);
                    }
                } catch (IOException e) {
                    // no answer: city and address stay null
                }
                // The coordinates are the platform's own, whatever setCoorType asked for, and the
                // network location type is the provider name, such as "gps". The Baidu SDK
                // converts to the requested coordinate type and reports its own type codes.
                bdLocation = new BDLocation(location.getLatitude(), location.getLongitude(),
                        address == null ? null : address.getLocality(),
                        address == null ? null : address.getAddressLine(0), location.getProvider());
            }
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(bdLocation);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(locate);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(locate);
    }
}
