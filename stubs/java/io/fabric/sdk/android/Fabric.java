// Stand-in for Fabric's Fabric: kit start-up is a no-op here.
package io.fabric.sdk.android;

import android.content.Context;

/** Kit start-up entry point. */
public final class Fabric {

    private Fabric() {
    }

    /** No-op; the kits are not started. */
    public static void with(Context context, Kit... kits) {
    }
}
