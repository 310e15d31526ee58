/*
 * Bundles what one GA4 connection attempt returns, an admin client, a data API client and the
 * account summaries, which GA4Connection.connect copies into its fields.
 */
package uk.co.mivotor.seospider.api.ga4;

import java.util.List;

import uk.co.mivotor.seospider.api.ga4.admin.AccountSummary;
import uk.co.mivotor.seospider.api.ga4.admin.AdminClient;
import uk.co.mivotor.seospider.api.ga4.client.data.DataApiClient;

public record ConnectionResult(
        AdminClient accountInfo,
        DataApiClient propertyInfo,
        List<AccountSummary> accountSummaries
) {
}
