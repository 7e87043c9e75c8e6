// Stand-in for the MoPub SDK's impression-level revenue data: wraps the impression's JSON.
package com.mopub.network;

import org.json.JSONObject;

public class ImpressionData {
    private final JSONObject json;

    public ImpressionData(JSONObject json) {
        this.json = json;
    }

    public JSONObject getJsonRepresentation() {
        return json;
    }

    public Double getPublisherRevenue() {
        return json.isNull("publisher_revenue") ? null : json.optDouble("publisher_revenue");
    }
}
