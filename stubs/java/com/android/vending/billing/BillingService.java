/*
 * Stand-in for the store's in-app billing service, which can't be had here.
 * It takes no payment: every purchase is answered unpaid, on the main thread, after purchase has
 * returned.
 */
package com.android.vending.billing;

import android.os.Handler;
import android.os.Looper;

public class BillingService {
    public interface OnPurchaseFinishedListener {
        public void onPurchaseFinished(boolean bPaid, int nItemIdx);
    }

    private static boolean m_bPaid = false;

    private final Handler m_Handler = new Handler(Looper.getMainLooper());

    public void purchase(final int nItemIdx, final OnPurchaseFinishedListener listener) {
        m_Handler.post(new Runnable() {
            public void run() {
                listener.onPurchaseFinished(m_bPaid, nItemIdx);
            }
        });
    }
}
