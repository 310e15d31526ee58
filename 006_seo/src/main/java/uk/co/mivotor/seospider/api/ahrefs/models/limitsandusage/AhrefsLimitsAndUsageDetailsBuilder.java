package uk.co.mivotor.seospider.api.ahrefs.models.limitsandusage;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import java.time.LocalDate;
import java.time.OffsetDateTime;

/**
 * Builder for the limits and usage details payload.
 */
@JsonPOJOBuilder(withPrefix = "")
public class AhrefsLimitsAndUsageDetailsBuilder {

  /**
   * Every field starts null and stays null unless its key is present, so absent keys, including
   * the non-nullable ones, reach the record as null.
   */
  private String subscription;
  private LocalDate usageResetDate;
  private Integer unitsLimitWorkspace;
  private Integer unitsUsageWorkspace;
  private Integer unitsLimitApiKey;
  private Integer unitsUsageApiKey;
  private OffsetDateTime apiKeyExpirationDate;

  /**
   * Setter names carry no prefix to match the builder binding; each is bound to its key through
   * the shared constant.
   */
  @JsonProperty(AhrefsLimitsAndUsageDetails.SUBSCRIPTION)
  public AhrefsLimitsAndUsageDetailsBuilder subscription(String newSubscription) {
    subscription = newSubscription;
    return this;
  }

  /**
   * The date and timestamp setters depend on the mapper being able to read LocalDate and
   * OffsetDateTime values.
   */
  @JsonProperty(AhrefsLimitsAndUsageDetails.USAGE_RESET_DATE)
  public AhrefsLimitsAndUsageDetailsBuilder usageResetDate(LocalDate newUsageResetDate) {
    usageResetDate = newUsageResetDate;
    return this;
  }

  @JsonProperty(AhrefsLimitsAndUsageDetails.UNITS_LIMIT_WORKSPACE)
  public AhrefsLimitsAndUsageDetailsBuilder unitsLimitWorkspace(Integer newUnitsLimitWorkspace) {
    unitsLimitWorkspace = newUnitsLimitWorkspace;
    return this;
  }

  @JsonProperty(AhrefsLimitsAndUsageDetails.UNITS_USAGE_WORKSPACE)
  public AhrefsLimitsAndUsageDetailsBuilder unitsUsageWorkspace(Integer newUnitsUsageWorkspace) {
    unitsUsageWorkspace = newUnitsUsageWorkspace;
    return this;
  }

  @JsonProperty(AhrefsLimitsAndUsageDetails.UNITS_LIMIT_API_KEY)
  public AhrefsLimitsAndUsageDetailsBuilder unitsLimitApiKey(Integer newUnitsLimitApiKey) {
    unitsLimitApiKey = newUnitsLimitApiKey;
    return this;
  }

  @JsonProperty(AhrefsLimitsAndUsageDetails.UNITS_USAGE_API_KEY)
  public AhrefsLimitsAndUsageDetailsBuilder unitsUsageApiKey(Integer newUnitsUsageApiKey) {
    unitsUsageApiKey = newUnitsUsageApiKey;
    return this;
  }

  @JsonProperty(AhrefsLimitsAndUsageDetails.API_KEY_EXPIRATION_DATE)
  public AhrefsLimitsAndUsageDetailsBuilder apiKeyExpirationDate(
      OffsetDateTime newApiKeyExpirationDate) {
    apiKeyExpirationDate = newApiKeyExpirationDate;
    return this;
  }

  /**
   * Performs no validation, so a required value that is missing is not rejected here.
   */
  public AhrefsLimitsAndUsageDetails build() {
    return new AhrefsLimitsAndUsageDetails(
        subscription,
        usageResetDate,
        unitsLimitWorkspace,
        unitsUsageWorkspace,
        unitsLimitApiKey,
        unitsUsageApiKey,
        apiKeyExpirationDate);
  }

}
