package com.quanoren.srtq.base;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.quanoren.srtq.modle.LocationModle;
import com.quanoren.srtq.util.MyLog;

import java.util.List;
import java.util.Locale;

/**
 * Finds the device's location (last known fix, else one fresh update), turns it into an address
 * through the platform Geocoder and hands it to getLocationOk on the main thread.
 */
public abstract class BaseGpsLocationActivity extends BaseActivity {

    private static final String TAG = "location";

    private LocationManager locationManager;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // One fix is enough.
            locationManager.removeUpdates(this);
            getAddress(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public void checkLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            MyLog.i(TAG, "定位：没有定位权限");
            return;
        }
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location location = getLastKnown(LocationManager.NETWORK_PROVIDER);
        if (location == null) {
            location = getLastKnown(LocationManager.GPS_PROVIDER);
        }
        if (location != null) {
            getAddress(location);
            return;
        }
        String provider = null;
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        }
        if (provider == null) {
            MyLog.i(TAG, "定位：定位服务未开启");
            return;
        }
        try {
            locationManager.requestLocationUpdates(provider, 0, 0, locationListener, Looper.getMainLooper());
        } catch (Exception e) {
            MyLog.e(TAG, "定位：请求定位失败 " + e.getMessage());
        }
    }

    private Location getLastKnown(String provider) {
        try {
            return locationManager.getLastKnownLocation(provider);
        } catch (Exception e) {
            MyLog.e(TAG, "定位：" + provider + " " + e.getMessage());
            return null;
        }
    }

    /**
     * Geocoder blocks, so it runs on a worker thread.
     */
    private void getAddress(final Location location) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Address> list = null;
                try {
                    // Chinese names, as in the district table.
                    list = new Geocoder(BaseGpsLocationActivity.this, Locale.CHINA)
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                } catch (Exception e) {
                    MyLog.e(TAG, "定位：地址解析失败 " + e.getMessage());
                }
                if (list == null || list.isEmpty()) {
                    MyLog.i(TAG, "定位：没有找到地址");
                    return;
                }
                Address address = list.get(0);
                final LocationModle modle = new LocationModle();
                modle.setAdminArea(address.getAdminArea());
                modle.setLocality(address.getLocality());
                modle.setSubAdminArea(address.getSubAdminArea());
                modle.setFeatureName(address.getFeatureName());
                modle.setLat(location.getLatitude());
                modle.setSel(false);
                MyLog.i(TAG, "定位：" + modle.getAdminArea() + modle.getLocality() + modle.getSubAdminArea());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            getLocationOk(modle);
                        }
                    }
                });
            }
        }).start();
    }

    protected void getLocationOk(LocationModle modle) {
    }

    @Override
    protected void onDestroy() {
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
        super.onDestroy();
    }
}
