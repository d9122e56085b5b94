/*
 * Stand-in for Google Mobile Ads' AdRequest: it keeps the test devices and extras bundles it is
 * given. No ad network is reached.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AdRequest {
    private final List<String> testDevices;
    private final Map<String, Bundle> networkExtras;

    private AdRequest(Builder builder) {
        testDevices = builder.testDevices;
        networkExtras = builder.networkExtras;
    }

    @Override
    public String toString() {
        return "testDevices=" + testDevices + " extras=" + networkExtras;
    }

    public static final class Builder {
        private final List<String> testDevices = new ArrayList<String>();
        private final Map<String, Bundle> networkExtras = new LinkedHashMap<String, Bundle>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass.getSimpleName(), extras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
