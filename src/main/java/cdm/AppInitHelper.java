package cdm;

import android.app.Activity;
import android.companion.AssociationInfo;
import android.companion.CompanionDeviceManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.keepalive.companion.CompanionDeviceHelper;

/**
 * Companion-device (CDM) pairing before a jewelry is bound. The chooser result comes back to the
 * calling activity as request {@link #REQUEST_CODE_PAIRING}.
 */
public class AppInitHelper {
    public static final int REQUEST_CODE_PAIRING = 1001;
    public static final AppInitHelper instance = new AppInitHelper();

    private AppInitHelper() {
    }

    /** Pairing goes through CDM only on API 31+ devices that offer companion-device setup. */
    public boolean isPairingRequired() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return false;
        }
        Context context = QualaZoApplication.appContext;
        return context != null
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_COMPANION_DEVICE_SETUP);
    }

    /** True when the address is already associated with this app. */
    public boolean isAddressBonded(Context context, String address) {
        if (address == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return false;
        }
        CompanionDeviceManager manager = context.getSystemService(CompanionDeviceManager.class);
        if (manager == null) {
            return false;
        }
        for (AssociationInfo info : manager.getMyAssociations()) {
            if (info.getDeviceMacAddress() != null
                    && address.equalsIgnoreCase(info.getDeviceMacAddress().toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks the system to associate the address through CompanionDeviceHelper, whose chooser comes
     * back as request 1001; once associated, the keep-alive watches the device's presence.
     */
    public void startPairing(final Activity activity, String address) {
        CompanionDeviceHelper.INSTANCE.init();
        CompanionDeviceHelper.INSTANCE.autoAssociateWithPairedDevice(activity, address, new CompanionDeviceHelper.CompanionDeviceCallback() {
            @Override
            public void onDeviceAssociated(String deviceMac) {
                CompanionDeviceHelper.INSTANCE.startObservingDevicePresence();
            }

            @Override
            public void onError(String error) {
                common.Logger.error("AppInitHelper", error);
            }
        });
    }
}
