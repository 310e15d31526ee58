/*
 * Pairs finished metrics results with follow-up requests for items that may exist.
 */
package uk.co.mivotor.seospider.api.majestic;

import java.util.List;

import uk.co.mivotor.seospider.api.metrics2.ApiResults;
import uk.co.mivotor.seospider.api.outcome.ApiRequestUrl;

record RequestOutcome(List<ApiResults> found,
                      List<ApiRequestUrl> mayExist) {
}
