package uk.co.mivotor.seospider.api.ahrefs;

import uk.co.mivotor.seospider.api.outcome.ApiResponse;

/**
 * Used to transport units consumed from the low level API access class
 * {@link AhrefsApi}  to the high level data provider.
 */
public record AhrefsBatchResponse(ApiResponse report, int unitsUsed) {
}
