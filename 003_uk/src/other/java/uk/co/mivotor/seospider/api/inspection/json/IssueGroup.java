/*
 * Gson-mapped named group of indexing issues, with a null-tolerant issue list and a readable dump.
 */
package uk.co.mivotor.seospider.api.inspection.json;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

public final class IssueGroup {

    @Inject
    @SerializedName("name")
    private String name;
    @Inject
    @SerializedName("issues")
    private List<IndexingIssue> issues;

    public String getName() {
        return name;
    }

    public List<IndexingIssue> getIssues() {
        // Returns an empty list when the JSON has no issues array, so the stream in toString works
        // on every group.
        return issues != null ? issues : Collections.emptyList();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        builder.append("name=" + name);
        // Prints as, for example, "[name=n, issues=[[issueMessage=x]]]", or with "issues=[]" when
        // the group has none.
        builder.append(", issues=" + getIssues().stream().map(IndexingIssue::toString).collect(Collectors.joining(", ", "[", "]")));
        builder.append("]");
        return builder.toString();
    }

}
