// Stand-in for the Google Maps camera-move listener, under the name the app calls it (h, with a()
// and b()): a plain stand-in, not the real library.
package com.google.android.gms.maps;

public interface h {

    void a();

    void b();
}
