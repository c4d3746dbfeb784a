// Stand-in for the image loader's bitmap post-processor interface.
package com.a.a.b.g;

import android.graphics.Bitmap;

public interface a_2 {

    /** Returns the processed bitmap. */
    Bitmap a(Bitmap bitmap);
}
