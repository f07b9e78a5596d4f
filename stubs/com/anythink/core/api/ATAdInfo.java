/*
 * Stand-in for the TopOn (AnyThink) ad SDK: what is known of a shown ad. toString() is JSON.
 */
package com.anythink.core.api;

import org.json.JSONObject;

public class ATAdInfo {

    private final String placementId;

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String toString() {
        // Only three fields; the SDK's JSON holds many more.
        return "{\"network_placement_id\":" + JSONObject.quote(placementId)
                + ",\"network_firm_id\":" + StandInNetwork.FIRM_ID
                + ",\"adsource_price\":\"" + StandInNetwork.PRICE + "\"}";
    }
}
