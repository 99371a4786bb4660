/*
 * Saves the device location through AppUtils.saveLocation each time the service is started. It
 * needs a location permission and an enabled GPS provider. It uses the last GPS location if one
 * exists, and otherwise listens to the network provider. The listener is kept so the next start
 * can replace it and onDestroy can remove it.
 */
package com.lanmerio.ypbasemodule.service;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;

import com.lanmerio.ypbasemodule.helper.AppUtils;

/**
 * 定位服务
 */
public class LocationService extends Service {

    private LocationListener locationListener;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            requestLocation();
        } catch (Exception e) {
            stopSelf();
        }
        // Asks for the intent to be redelivered if the process is killed.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        if (locationListener != null) {
            ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(locationListener);
            locationListener = null;
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 定位
     */
    private void requestLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Either the fine or the coarse permission is enough to continue; with neither, the
        // service stops.
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            stopSelf();
            return;
        }

        // The GPS provider must be enabled even though the listener below uses the network
        // provider. When GPS is off, the service stops without trying the network.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                AppUtils.saveLocation(getApplicationContext(), location.getLatitude(), location.getLongitude());
            } else {
                // Removing the previous listener keeps only one registered when the service is
                // started again.
                if (locationListener != null) {
                    locationManager.removeUpdates(locationListener);
                }
                locationListener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        if (location != null) {
                            AppUtils.saveLocation(getApplicationContext(), location.getLatitude(), location.getLongitude());
                        }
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
                // Asks for network updates at most once a second with no minimum distance, and
                // each non-null location overwrites the saved one.
                locationManager.requestLocationUpdates("network", 1000, 0, locationListener);
                // The last network location, if any, is saved straight away so a value exists
                // before the first update.
                location = locationManager.getLastKnownLocation("network");
                if (location != null) {
                    AppUtils.saveLocation(getApplicationContext(), location.getLatitude(), location.getLongitude());
                }
            }
        } else {
            stopSelf();
        }
    }
}
