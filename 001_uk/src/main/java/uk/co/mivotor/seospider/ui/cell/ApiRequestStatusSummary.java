package uk.co.mivotor.seospider.ui.cell;

import java.util.List;
import java.util.function.UnaryOperator;

import uk.co.mivotor.seospider.api.ApiRequestStatus;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.storage.EntryStore;

/**
 * Generates a summary string for the given APIs based on the status of their most recent requests to each API.
 * <p>
 * Looks at the latest requests made by each of the supplied APIs, for the link's given domain, and returns:
 * <ul>
 * <li><strong>null</strong>, if there is no request store, zero apis are configured or none have been called</li>
 * <li><strong>"Success"</strong>, if at least one API has a successful request</li>
 * <li><strong>"Error: MESSAGE"</strong>, if any of the API requests ended in an error. MESSAGE is result of {@link ApiMetrics#getError()}</li>
 * </ul>
 * <p>
 * Precedence is Error > Success > null.
 */
public final class ApiRequestStatusSummary {

    /**
     * @param link the link being inspected
     * @param requests store of the latest requests for each API, keyed on their ApiMetrics key; will be queried as {@code requests.get(mapping(resultdomain))}
     */
    public static String summarizeStatus(
        AbstractLink link,
        EntryStore requests,
        List<UnaryOperator<String>> domainNameMappings
    ) {
        // Returns null when there is no store, no mappings, or no recorded request for any key.
        String result = null;
        if (requests != null) {
            boolean hasSuccess = false;
            for (UnaryOperator<String> mapping : domainNameMappings) {
                // Each mapping turns the link target into one API's store key. Iteration order
                // decides which error is reported when several APIs failed.
                final String key = mapping.apply(link.getUrl());
                final ApiMetrics api = requests.get(key);
                if (api == null) {
                    // No request performed for this API key, skipping
                    continue;
                }

                final ApiRequestStatus status = api.getStatus();

                // The first error found wins, even if an earlier API succeeded.
                if (status == ApiRequestStatus.ERROR) {
                    result = "%s: %s".formatted(ApiRequestStatus.ERROR.getLocalizedName(), api.getError());
                    // Given an error occurred, further final result calculation not needed
                    break;
                }

                // Statuses other than ERROR and SUCCESS count toward neither, so they alone yield
                // null.
                if (status == ApiRequestStatus.SUCCESS) {
                    hasSuccess = true;
                }
            }

            if (result == null && hasSuccess) {
                result = ApiRequestStatus.SUCCESS.getLocalizedName();
            }
        }

        return result;
    }
}
