package billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google Play billing (the Play Store purchase flow), which is not available here.
 * Every purchase answers unpaid, unless a test has called {@link #setNextPurchaseForTest(String)}
 * first: then the next purchase goes through with that order id.
 * <p>
 * API:
 * <pre>
 *   BillingStandIn.purchase(Activity activity, String sku, BillingStandIn.PurchaseListener listener)
 *       // answers later on the main thread, once, through one of:
 *   interface BillingStandIn.PurchaseListener {
 *       void onPurchased(String sku, String orderId, String purchaseJson); // paid
 *       void onPurchaseFailed(String sku, String message);                 // unpaid
 *   }
 *   BillingStandIn.setNextPurchaseForTest(String orderId)  // tests only: next purchase is paid
 * </pre>
 * purchaseJson has the shape of a Play purchase: {"orderId":"..","productId":"<sku>","purchaseTime":..}.
 */
public final class BillingStandIn {

    private static String nextOrderId;

    /**
     * Answers a purchase of the given product on the main thread.
     */
    public static void purchase(Activity activity, final String sku, final PurchaseListener listener) {
        final String orderId = nextOrderId;
        nextOrderId = null;
        // The activity is ignored and no purchase screen appears, unlike Play billing's purchase
        // flow.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (orderId == null) {
                    listener.onPurchaseFailed(sku, "Payment not completed");
                } else {
                    String purchaseJson = "{\"orderId\":\"" + orderId + "\",\"productId\":\"" + sku
                            + "\",\"purchaseTime\":" + System.currentTimeMillis() + "}";
                    listener.onPurchased(sku, orderId, purchaseJson);
                }
            }
        });
    }

    /**
     * For tests only: makes the next purchase go through with this order id.
     */
    public static void setNextPurchaseForTest(String orderId) {
        nextOrderId = orderId;
    }

    public interface PurchaseListener {
        void onPurchased(String sku, String orderId, String purchaseJson);

        void onPurchaseFailed(String sku, String message);
    }
}
