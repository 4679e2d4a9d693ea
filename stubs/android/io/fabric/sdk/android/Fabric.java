// Stand-in for Fabric (io.fabric.sdk.android), which is not to be had here: with() takes the kits
// and does nothing, as no crash-report service is rebuilt. Not the real library.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
