// Stand-in for the in-app billing helper's Inventory (no billing service here): the items owned, by sku.
package com.landator.SagesAdvice.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

    final Map<String, Purchase> purchases = new HashMap<>();

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
