// Stand-in for Huawei HMS Location Kit (not served by any registry): reports the position set through
// LocationServices.setLocation to the callbacks that asked for updates, on the looper they gave, at most
// LocationRequest.getNumUpdates() times each.
package com.huawei.hms.location;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hmf.tasks.Task;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FusedLocationProviderClient {
    private static final List<Registration> REGISTRATIONS = new CopyOnWriteArrayList<>();

    private static final class Registration {
        final FusedLocationProviderClient client;
        final LocationCallback callback;
        final Handler handler;
        int remaining;

        Registration(FusedLocationProviderClient client, LocationCallback callback, Looper looper, int remaining) {
            this.client = client;
            this.callback = callback;
            this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
            this.remaining = remaining;
        }

        void deliver(Location location) {
            if (remaining <= 0) {
                return;
            }
            remaining--;
            if (remaining <= 0) {
                REGISTRATIONS.remove(this);
            }
            LocationResult result = LocationResult.create(Collections.singletonList(new Location(location)));
            handler.post(() -> callback.onLocationResult(result));
        }
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        Registration registration = new Registration(this, callback, looper, request.getNumUpdates());
        REGISTRATIONS.add(registration);
        Location location = LocationServices.current();
        if (location != null) {
            registration.deliver(location);
        }
        return Task.forResult(null);
    }

    public Task<Void> requestLocationUpdatesEx(LocationRequest request, LocationCallback callback, Looper looper) {
        return requestLocationUpdates(request, callback, looper);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        for (Registration registration : REGISTRATIONS) {
            if (registration.client == this && registration.callback == callback) {
                REGISTRATIONS.remove(registration);
            }
        }
        return Task.forResult(null);
    }

    /**
     * The task comes back already finished, so a success listener added to it runs at once on the
     * calling thread; in Location Kit the task finishes later, asynchronously.
     */
    public Task<Location> getLastLocation() {
        Location location = LocationServices.current();
        return Task.forResult(location == null ? null : new Location(location));
    }

    static void deliverToAll(Location location) {
        for (Registration registration : REGISTRATIONS) {
            registration.deliver(location);
        }
    }
}
