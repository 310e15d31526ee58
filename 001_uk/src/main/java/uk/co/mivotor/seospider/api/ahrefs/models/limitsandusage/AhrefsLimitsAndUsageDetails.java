/*
 * Carries the subscription, reset date, unit limits, unit usage and key expiry read from a limits
 * and usage response. Jackson builds it through AhrefsLimitsAndUsageDetailsBuilder and matches
 * JSON keys to the constants below. JsonPropertyOrder lists every key, so serialized output
 * follows the declared order. The three counts marked Nullable may be null, so callers must check
 * before unboxing them; unitsUsageApiKey carries no such mark.
 */
package uk.co.mivotor.seospider.api.ahrefs.models.limitsandusage;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.time.LocalDate;
import java.time.OffsetDateTime;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.builder.ToStringBuilder;

@JsonPropertyOrder({AhrefsLimitsAndUsageDetails.SUBSCRIPTION, AhrefsLimitsAndUsageDetails.USAGE_RESET_DATE,
        AhrefsLimitsAndUsageDetails.UNITS_LIMIT_WORKSPACE, AhrefsLimitsAndUsageDetails.UNITS_USAGE_WORKSPACE,
        AhrefsLimitsAndUsageDetails.UNITS_LIMIT_API_KEY, AhrefsLimitsAndUsageDetails.UNITS_USAGE_API_KEY,
        AhrefsLimitsAndUsageDetails.API_KEY_EXPIRATION_DATE})
@JsonDeserialize(builder = AhrefsLimitsAndUsageDetailsBuilder.class)
public record AhrefsLimitsAndUsageDetails(@JsonProperty(value = AhrefsLimitsAndUsageDetails.SUBSCRIPTION) String subscription,
                                          @JsonProperty(value = AhrefsLimitsAndUsageDetails.USAGE_RESET_DATE) LocalDate usageResetDate,
                                          @JsonProperty(value = AhrefsLimitsAndUsageDetails.UNITS_LIMIT_WORKSPACE) @Nullable Integer unitsLimitWorkspace,

                                          @JsonProperty(value = AhrefsLimitsAndUsageDetails.UNITS_USAGE_WORKSPACE) @Nullable Integer unitsUsageWorkspace,

                                          @Nullable
                                          @JsonProperty(value = AhrefsLimitsAndUsageDetails.UNITS_LIMIT_API_KEY) Integer unitsLimitApiKey,

                                          @JsonProperty(value = AhrefsLimitsAndUsageDetails.UNITS_USAGE_API_KEY) Integer unitsUsageApiKey,

                                          @JsonProperty(value = AhrefsLimitsAndUsageDetails.API_KEY_EXPIRATION_DATE) OffsetDateTime apiKeyExpirationDate) {

    // These key names are shared by the component annotations and the order list, so renaming one
    // changes the wire format in both places.
    public static final String SUBSCRIPTION = "subscription";
    public static final String USAGE_RESET_DATE = "usage_reset_date";
    public static final String UNITS_LIMIT_WORKSPACE = "units_limit_workspace";
    public static final String UNITS_USAGE_WORKSPACE = "units_usage_workspace";
    public static final String UNITS_LIMIT_API_KEY = "units_limit_api_key";
    public static final String UNITS_USAGE_API_KEY = "units_usage_api_key";
    public static final String API_KEY_EXPIRATION_DATE = "api_key_expiration_date";

    // Lists every component by its Java name rather than its JSON key, in ToStringBuilder's
    // default style.
    @Override
    public @Nonnull String toString() {
        return new ToStringBuilder(this)
                .append("subscription", subscription)
                .append("usageResetDate", usageResetDate)
                .append("unitsLimitWorkspace", unitsLimitWorkspace)
                .append("unitsUsageWorkspace", unitsUsageWorkspace)
                .append("unitsLimitApiKey", unitsLimitApiKey)
                .append("unitsUsageApiKey", unitsUsageApiKey)
                .append("apiKeyExpirationDate", apiKeyExpirationDate)
                .toString();
    }
}
