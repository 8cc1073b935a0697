package com.android.vending.billing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for Google Play billing (a billing service, not rebuilt here). It answers unpaid: only a
 * test's own call to setPaying(true) makes it take payment. A paid product stays owned, and can't be
 * bought again, until it is consumed.
 */
public class PlayBilling {

    public interface PurchaseListener {
        void onPurchaseFinished(String productId, boolean paid);
    }

    /** The products asked for, in order, for tests to read. */
    public static final List<String> REQUESTS = Collections.synchronizedList(new ArrayList<String>());

    private static final Set<String> owned = new HashSet<String>();
    private static boolean paying = false;

    public static synchronized void setPaying(boolean paying) {
        PlayBilling.paying = paying;
    }

    public static void purchase(String productId, PurchaseListener listener) {
        boolean paid;
        synchronized (PlayBilling.class) {
            REQUESTS.add(productId);
            paid = paying && owned.add(productId);
        }
        listener.onPurchaseFinished(productId, paid);
    }

    public static synchronized boolean isOwned(String productId) {
        return owned.contains(productId);
    }

    public static synchronized void consume(String productId) {
        owned.remove(productId);
    }
}
