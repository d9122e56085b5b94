/*
 * Checks how purchase results reach the native side, read from CppBridge log messages. The billing
 * client's static paid flag is set by each test and reset after it. Unpaid purchases are reported
 * canceled, a paid consumable can be bought again, and a second purchase of a paid non-consumable
 * is reported canceled.
 */
package com.brasatia.stick;

import static com.brasatia.stick.Launcher.logs;
import static org.junit.Assert.assertEquals;
import static java.util.Arrays.asList;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    @Before
    public void start() throws Exception {
        Launcher.start();
    }

    @After
    public void unpaid() {
        // The flag is static, so it is cleared to keep it from leaking into the next test in the
        // same JVM.
        BillingClient.setPaid(false);
    }

    @Test
    public void unpaidPurchaseIsCanceled() {
        // The index picks the product and the flag marks it consumable: index 0 reports the first
        // package and index 4 the remove-ads one.
        BHUtils.onStartPurchase(0, true);
        BHUtils.onStartPurchase(4, false);
        assertEquals(asList("onPurchaseCanceledBridge(ninjastickheropackageone)",
                "onPurchaseCanceledBridge(ninjastickheropackageremoveads)"), logs("CppBridge"));
    }

    @Test
    public void paidConsumableCanBeBoughtAgain() {
        BillingClient.setPaid(true);
        BHUtils.onStartPurchase(1, true);
        BHUtils.onStartPurchase(1, true);
        assertEquals(asList("onPurchaseCompletedBridge(ninjastickheropackagetwo)",
                "onPurchaseCompletedBridge(ninjastickheropackagetwo)"), logs("CppBridge"));
    }

    @Test
    public void paidNonConsumableIsKept() {
        BillingClient.setPaid(true);
        BHUtils.onStartPurchase(3, false);
        BHUtils.onStartPurchase(3, false);
        assertEquals(asList("onPurchaseCompletedBridge(ninjastickheropackagefour)",
                "onPurchaseCanceledBridge(ninjastickheropackagefour)"), logs("CppBridge"));
    }
}
