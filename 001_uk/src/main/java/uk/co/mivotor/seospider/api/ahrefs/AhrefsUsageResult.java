package uk.co.mivotor.seospider.api.ahrefs;

import javax.annotation.Nonnull;

import uk.co.mivotor.seospider.api.ahrefs.models.limitsandusage.AhrefsLimitsAndUsageDetails;

/**
 * Usage information from the API
 *
 * @param details the usage information
 */
public record AhrefsUsageResult(@Nonnull AhrefsLimitsAndUsageDetails details) implements AhrefsTarget {
}
