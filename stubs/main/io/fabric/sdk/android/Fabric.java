package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Fabric crash-reporting service (not served by Maven Central). with() keeps the
 * kits of its first call, as the service starts only once per process; nothing is sent anywhere.
 */
public class Fabric {

    private static Fabric singleton;
    private final List<Object> kits;

    private Fabric(List<Object> kits) {
        this.kits = Collections.unmodifiableList(kits);
    }

    /**
     * The context goes unused here, and kits are only logged, never initialized.
     */
    public static synchronized Fabric with(Context context, Object... kits) {
        if (singleton == null) {
            singleton = new Fabric(Arrays.asList(kits));
            for (Object kit : singleton.kits) {
                Log.d("Fabric", "kit kept, reports stay on this device: " + kit.getClass().getName());
            }
        }
        return singleton;
    }
}
