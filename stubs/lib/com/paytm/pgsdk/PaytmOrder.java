/*
 * Stand-in for the Paytm PG SDK, which no registry serves; written from the app's calls: an order
 * is the map of checksum-response parameters.
 */
package com.paytm.pgsdk;

import java.util.HashMap;
import java.util.Map;

public class PaytmOrder {

    private final Map<String, String> requestParamMap;

    public PaytmOrder(Map<String, String> requestParamMap) {
        this.requestParamMap = new HashMap<>(requestParamMap);
    }
}
