// Stand-in for Google Play Games: the general client; only the activation hint is used.
package com.google.android.gms.games;

import android.os.Bundle;

import com.google.android.gms.tasks.Task;

public class GamesClient {

    GamesClient() {
    }

    /**
     * The stand-in never launches the app from a games notification, so there is no hint: the
     * Task succeeds with null.
     */
    public Task<Bundle> getActivationHint() {
        return PlayGamesStandIn.deliver(null, null);
    }
}
