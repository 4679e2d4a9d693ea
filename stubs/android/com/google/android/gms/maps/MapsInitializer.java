// Stand-in for Google Maps' MapsInitializer: this stand-in needs no set-up, so initialize does
// nothing. A plain stand-in, not the real library.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    public static void initialize(Context context) {
    }
}
