package uk.co.mivotor.seospider.api.ahrefs;

/**
 * Either a URL or usage information
 */
public sealed interface AhrefsTarget permits AhrefsUsageResult, AhrefsUrl {
}
