/*
 * One page of the GA4 account summaries listing as read by Gson; a missing list becomes empty and
 * also clears the page token, which ends AdminClient's paging loop.
 */
package uk.co.mivotor.seospider.api.ga4.admin;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public record AccountSummariesResponse(
        @SerializedName("accountSummaries") List<AccountSummary> accountSummaries,
        @SerializedName("nextPageToken") String nextPageToken
) {

    public AccountSummariesResponse {
        if (accountSummaries == null) {
            accountSummaries = Collections.emptyList();
            nextPageToken    = "";
        }
    }
}
