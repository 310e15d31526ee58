/*
 * Reads the remaining daily and hourly quota token counts from the propertyQuota object of a
 * report response's metadata.
 */
package uk.co.mivotor.seospider.api.ga4.b.b;

import com.google.gson.JsonObject;

public final class PropertyQuota {
    private final int tokensPerDayRemaining;
    private final int tokensPerHourRemaining;

    public PropertyQuota(JsonObject metaData) {
        // Each nested member is required; a missing one yields null from get and the next call
        // throws, so construction fails outright.
        final JsonObject propertyQuotaResponse = metaData.get("propertyQuota").getAsJsonObject();
        this.tokensPerDayRemaining =
                propertyQuotaResponse.get("tokensPerDay").getAsJsonObject().get("remaining").getAsInt();
        this.tokensPerHourRemaining =
                propertyQuotaResponse.get("tokensPerProjectPerHour").getAsJsonObject().get("remaining").getAsInt();
    }

    public final int getTokensPerDayRemaining() {
        return tokensPerDayRemaining;
    }

    public final int getTokensPerHourRemaining() {
        return tokensPerHourRemaining;
    }
}
