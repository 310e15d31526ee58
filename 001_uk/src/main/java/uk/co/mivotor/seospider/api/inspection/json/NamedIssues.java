/*
 * Record grouping IssueDetail entries under a name; issues() reads a null list as empty, while
 * name() returns the raw field, possibly null.
 */
package uk.co.mivotor.seospider.api.inspection.json;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public record NamedIssues(
@SerializedName("issues") List<IssueDetail> issues,
@SerializedName("name") String name)
{
    public final List<IssueDetail> issues() {
        return issues!=null? issues : Collections.emptyList();
    }

    @SerializedName("name")
    public final String name() { return name; }
}
