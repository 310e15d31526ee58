/*
 * Describes an inspector issue only by its code name, split into words. It has no URL.
 */
package uk.co.mivotor.seospider.chromeconsole;

import com.hubspot.chrome.devtools.client.core.audits.InspectorIssue;

import java.util.regex.Pattern;

final class GenericIssue2 extends BaseIssue {
    /**
     * Matches each lowercase letter that is directly followed by an uppercase one.
     */
    private static final Pattern camelCasePattern = Pattern.compile("([a-z])([A-Z])");

    GenericIssue2(InspectorIssue issue) {
        super(issue);
    }

    @Override
    public String describe() {
        // It puts a space at each match, so "HeavyAdIssue" becomes "Heavy Ad Issue". Runs of
        // capitals such as "URLIssue" stay joined.
        var camelCaseWithSpaces = camelCasePattern.matcher(issue.getCode().getValue()).replaceAll("$1 $2");
        return camelCaseWithSpaces;
    }

    @Override
    public String getUrl() {
        return "";
    }
}
