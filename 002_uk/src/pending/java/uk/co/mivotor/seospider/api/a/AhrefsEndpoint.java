/*
 * Contract for one Ahrefs request: how to send it, how to decode its response, and its credit
 * cost.
 */
package uk.co.mivotor.seospider.api.a;

import uk.co.mivotor.seospider.api.ahrefs.AhrefsApi;
import uk.co.mivotor.seospider.api.outcome.ApiResponse;

public interface AhrefsEndpoint {
    ApiResponse getRequest(AhrefsApi api);
    void handle(ApiResponse response, uk.co.mivotor.seospider.api.metrics2.ApiMetrics output) throws AhrefsException;
    int getCost();
}
