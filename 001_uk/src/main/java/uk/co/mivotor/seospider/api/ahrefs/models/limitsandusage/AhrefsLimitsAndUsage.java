/*
 * Wraps the limits and usage details under the single "limits_and_usage" key and is built by
 * Jackson through its builder; the property order affects only serialized output.
 */
package uk.co.mivotor.seospider.api.ahrefs.models.limitsandusage;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@JsonPropertyOrder({AhrefsLimitsAndUsage.LIMITS_AND_USAGE})
@JsonDeserialize(builder = AhrefsLimitsAndUsageBuilder.class)
public record AhrefsLimitsAndUsage(@JsonProperty(AhrefsLimitsAndUsage.LIMITS_AND_USAGE) AhrefsLimitsAndUsageDetails limitsAndUsage) {

    public static final String LIMITS_AND_USAGE = "limits_and_usage";
}
