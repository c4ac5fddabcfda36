// Stand-in for the in-app billing helper's Purchase (no billing service here): an item bought.
package com.landator.SagesAdvice.util;

public class Purchase {

    final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }
}
