package uk.co.mivotor.seospider.api.ahrefs.models.limitsandusage;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.time.LocalDate;
import java.time.OffsetDateTime;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Limits and usage details embedded in the limits and usage response.
 *
 * @param subscription Subscription plan name.
 * @param usageResetDate Date when usage will reset for the subscription.
 * @param unitsLimitWorkspace Workspace unit limit. May be null.
 * @param unitsUsageWorkspace Workspace units used. May be null.
 * @param unitsLimitApiKey API key unit limit. May be null.
 * @param unitsUsageApiKey API key units used.
 * @param apiKeyExpirationDate API key expiration date.
 */
@JsonDeserialize(builder = AhrefsLimitsAndUsageDetails$AhrefsLimitsAndUsageDetailsBuilder.class)
@JsonPropertyOrder({
    AhrefsLimitsAndUsageDetails.SUBSCRIPTION,
    AhrefsLimitsAndUsageDetails.USAGE_RESET_DATE,
    AhrefsLimitsAndUsageDetails.UNITS_LIMIT_WORKSPACE,
    AhrefsLimitsAndUsageDetails.UNITS_USAGE_WORKSPACE,
    AhrefsLimitsAndUsageDetails.UNITS_LIMIT_API_KEY,
    AhrefsLimitsAndUsageDetails.UNITS_USAGE_API_KEY,
    AhrefsLimitsAndUsageDetails.API_KEY_EXPIRATION_DATE
})
public record AhrefsLimitsAndUsageDetails(
    @JsonProperty(SUBSCRIPTION) String subscription,
    @JsonProperty(USAGE_RESET_DATE) LocalDate usageResetDate,
    @JsonProperty(UNITS_LIMIT_WORKSPACE) @Nullable Integer unitsLimitWorkspace,
    @JsonProperty(UNITS_USAGE_WORKSPACE) @Nullable Integer unitsUsageWorkspace,
    @JsonProperty(UNITS_LIMIT_API_KEY) @Nullable Integer unitsLimitApiKey,
    @JsonProperty(UNITS_USAGE_API_KEY) Integer unitsUsageApiKey,
    @JsonProperty(API_KEY_EXPIRATION_DATE) OffsetDateTime apiKeyExpirationDate) {

  // These constants are the JSON keys shared by the record, its property order and the builder;
  // changing one changes the wire name in all three places.
  public static final String SUBSCRIPTION = "subscription";
  public static final String USAGE_RESET_DATE = "usage_reset_date";
  // The workspace limit, workspace usage and key limit are boxed and marked nullable, so callers
  // must check for null before unboxing or comparing them.
  public static final String UNITS_LIMIT_WORKSPACE = "units_limit_workspace";
  public static final String UNITS_USAGE_WORKSPACE = "units_usage_workspace";
  public static final String UNITS_LIMIT_API_KEY = "units_limit_api_key";
  public static final String UNITS_USAGE_API_KEY = "units_usage_api_key";
  public static final String API_KEY_EXPIRATION_DATE = "api_key_expiration_date";

  // Written by hand with a fixed field order; a new record component will not appear here unless
  // it is appended explicitly.
  @Nonnull
  @Override
  public final String toString() {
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
