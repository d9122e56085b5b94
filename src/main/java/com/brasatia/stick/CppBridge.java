/*
 * Declares native callbacks through which Java reports ad results and purchase outcomes to native
 * code.
 */
package com.brasatia.stick;

public class CppBridge {
    public static native void videoAdCompleted(boolean rewarded);
    public static native void interstitialAdClosed();
    public static native void onPurchaseCompletedBridge(String skuName);
    public static native void onPurchaseCanceledBridge(String skuName);
}
