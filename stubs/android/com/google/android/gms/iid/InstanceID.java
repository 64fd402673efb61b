/*
 * Stand-in for Google's GCM InstanceID, which no registry serves. It makes no call to Google: the
 * token is derived from the device's ANDROID_ID, the sender and the scope, so it is stable for them.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class InstanceID {

    private final String androidId;

    private InstanceID(String androidId) {
        this.androidId = androidId;
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        String seed = androidId + "|" + authorizedEntity + "|" + scope;
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
