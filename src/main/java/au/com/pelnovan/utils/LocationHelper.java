/*
 * Keeps the Context it is given and has no methods.
 */
package au.com.pelnovan.utils;

import android.content.Context;

public class LocationHelper {

    private final Context context;

    public LocationHelper(Context context) {
        this.context = context;
    }
}
