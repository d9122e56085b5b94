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
        String sku = params.sku;
        if (!paid) {
            listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
            return BillingResponse.USER_CANCELED;
        }
        if (owned.containsKey(sku)) {
            listener.onPurchasesUpdated(BillingResponse.ITEM_ALREADY_OWNED, null);
            return BillingResponse.ITEM_ALREADY_OWNED;
        }
        Purchase purchase = new Purchase(UUID.randomUUID().toString());
        owned.put(sku, purchase.getPurchaseToken());
        listener.onPurchasesUpdated(BillingResponse.OK, Collections.singletonList(purchase));
        return BillingResponse.OK;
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
