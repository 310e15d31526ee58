package uk.co.mivotor.seospider.api.ahrefs.models.limitsandusage;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

/**
 * Builder binding for the root response wrapper.
 */
@JsonPOJOBuilder(withPrefix = "")
public class AhrefsLimitsAndUsageBuilder {

  private AhrefsLimitsAndUsageDetails limitsAndUsage;

  /**
   * Jackson binds the top-level key to this setter; a missing key leaves the field null and build
   * still succeeds.
   */
  @JsonProperty(AhrefsLimitsAndUsage.LIMITS_AND_USAGE)
  public AhrefsLimitsAndUsageBuilder limitsAndUsage(AhrefsLimitsAndUsageDetails newLimitsAndUsage) {
    limitsAndUsage = newLimitsAndUsage;
    return this;
  }

  /**
   * Passes the field as held, so an absent payload yields a record with a null details component.
   */
  public AhrefsLimitsAndUsage build() {
    return new AhrefsLimitsAndUsage(limitsAndUsage);
  }

}
