/*
 * Jackson builds this top-level response through a generated builder, reading only the
 * limits_and_usage key into an AhrefsLimitsAndUsageDetails; the LIMITS_AND_USAGE constant serves
 * both the property mapping and the output order.
 */
package uk.co.mivotor.seospider.api.ahrefs.models.limitsandusage;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

/**
 * Root response wrapper.
 *
 * @param limitsAndUsage Nested limits and usage details payload.
 */
@JsonDeserialize(builder = AhrefsLimitsAndUsage$AhrefsLimitsAndUsageBuilder.class)
@JsonPropertyOrder({
    AhrefsLimitsAndUsage.LIMITS_AND_USAGE
})
public record AhrefsLimitsAndUsage(
    @JsonProperty(LIMITS_AND_USAGE) AhrefsLimitsAndUsageDetails limitsAndUsage) {

  public static final String LIMITS_AND_USAGE = "limits_and_usage";

}
