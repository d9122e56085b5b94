/*
 * Stand-in for Play's billing service (the Play Billing Library's client). Play can't be reached,
 * so every purchase answers unpaid (USER_CANCELED) unless a test's own call to setPaid(true) lets
 * purchases through. A bought item is owned until it is consumed; buying it again while owned
 * answers ITEM_ALREADY_OWNED.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {
    public interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
    }

    private static boolean paid = false;
    /** Owned sku to its purchase token. */
    private static final Map<String, String> owned = new HashMap<String, String>();

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Only for tests: lets purchases through, or answers unpaid again. */
    public static void setPaid(boolean paid) {
        BillingClient.paid = paid;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        int response = !paid ? BillingResponse.USER_CANCELED
                : owned.containsKey(params.sku) ? BillingResponse.ITEM_ALREADY_OWNED : BillingResponse.OK;
        List<Purchase> purchases = null;
        if (response == BillingResponse.OK) {
            Purchase purchase = new Purchase(UUID.randomUUID().toString());
            owned.put(params.sku, purchase.getPurchaseToken());
            purchases = Collections.singletonList(purchase);
        }
        listener.onPurchasesUpdated(response, purchases);
        return response;
    }

    /** Consumes the purchase, so that its sku can be bought again. */
    public void consumeAsync(String purchaseToken) {
        owned.values().remove(purchaseToken);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
