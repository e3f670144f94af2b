// Stand-in for Google Play Billing (not served by Maven Central): a purchase, built as in the real
// API from its JSON, e.g. new
// Purchase("{\"productId\":\"app_pro\",\"purchaseToken\":\"token\",\"acknowledged\":true}", "").
// "purchaseState": 4 in the JSON means pending; anything else (or nothing) means purchased.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Purchase {
    private final String originalJson;
    private final String signature;
    private final List<String> products = new ArrayList<>();
    private final String purchaseToken;
    private final int purchaseState;
    /**
     * In this stub, acknowledgePurchase sets this flag on the stored object itself, whereas a Play
     * Billing Purchase keeps the value read from its JSON.
     */
    volatile boolean acknowledged;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        JSONObject json = new JSONObject(jsonPurchaseInfo);
        JSONArray productIds = json.optJSONArray("productIds");
        if (productIds != null) {
            for (int i = 0; i < productIds.length(); i++) {
                products.add(productIds.getString(i));
            }
        } else if (json.has("productId")) {
            products.add(json.getString("productId"));
        }
        this.purchaseToken = json.optString("purchaseToken", "");
        this.purchaseState = json.optInt("purchaseState", 0) == 4 ? PurchaseState.PENDING : PurchaseState.PURCHASED;
        this.acknowledged = json.optBoolean("acknowledged", false);
    }

    public List<String> getProducts() {
        return products;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }
}
