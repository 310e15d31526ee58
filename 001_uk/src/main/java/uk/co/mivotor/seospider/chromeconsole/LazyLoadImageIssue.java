/*
 * Describes a lazy-load image issue with fixed text and reports the image URL taken from its
 * details.
 */
package uk.co.mivotor.seospider.chromeconsole;

import com.hubspot.chrome.devtools.client.core.audits.InspectorIssue;

final class LazyLoadImageIssue extends BaseIssue {
    LazyLoadImageIssue(InspectorIssue issue) {
        super(issue);
    }

    @Override
    public String describe() {
        // Only getUrl reads the issue details. This description is constant.
        return "Lazy Load Image Issue. Image has no explicit dimensions";
    }

    @Override
    public String getUrl() {
        return issue.getDetails().getLazyLoadImageIssueDetails().getUrl();
    }
}
