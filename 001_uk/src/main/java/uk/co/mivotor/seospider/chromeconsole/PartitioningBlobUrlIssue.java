/*
 * Describes a partitioning blob-URL inspector issue by its info value and reports the blob URL
 * taken from the same details.
 */
package uk.co.mivotor.seospider.chromeconsole;

import com.hubspot.chrome.devtools.client.core.audits.InspectorIssue;

final class PartitioningBlobUrlIssue extends BaseIssue {
    PartitioningBlobUrlIssue(InspectorIssue issue) {
        super(issue);
    }

    @Override
    public String describe() {
        return String.format("Partitioning Blob URL Issue Issue. %s",
                issue.getDetails().getPartitioningBlobURLIssueDetails().getPartitioningBlobURLInfo().getValue());
    }

    @Override
    public String getUrl() {
        // Unlike describe, which reads the partitioning info, this reads the URL field of the same
        // details object.
        return issue.getDetails().getPartitioningBlobURLIssueDetails().getUrl();
    }
}
