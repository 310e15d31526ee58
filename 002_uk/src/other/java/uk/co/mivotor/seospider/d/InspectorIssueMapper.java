/*
 * Turns a Chrome DevTools inspector issue into a console entry at the ISSUE level. It picks a
 * descriptor by issue code, and that descriptor builds the text and URL from its matching part of
 * the issue details. Both values are then wrapped in a ChromeConsoleLogItem. ChromeConsoleData.add
 * calls it for each inspector issue it receives.
 */
package uk.co.mivotor.seospider.d;

import uk.co.mivotor.seospider.chromeconsole.BaseIssue;
import uk.co.mivotor.seospider.chromeconsole.BounceTrackingIssue;
import uk.co.mivotor.seospider.chromeconsole.ChromeConsoleLogItem;
import uk.co.mivotor.seospider.chromeconsole.ClientHintIssue;
import uk.co.mivotor.seospider.chromeconsole.ConsoleLevel;
import uk.co.mivotor.seospider.chromeconsole.FederatedAuthUserInfoIssue;
import uk.co.mivotor.seospider.chromeconsole.HeavyAdIssue;
import uk.co.mivotor.seospider.chromeconsole.MixedContentIssueDescriptor;
import uk.co.mivotor.seospider.chromeconsole.NavigatorUserAgentIssue;
import uk.co.mivotor.seospider.chromeconsole.QuirksModeIssue;
import uk.co.mivotor.seospider.chromeconsole.SharedArrayBufferIssue;
import uk.co.mivotor.cdt.protocol.types.audits.InspectorIssue;
import uk.co.mivotor.cdt.protocol.types.audits.InspectorIssueCode;

/**
 * Mapping between IssueCodes + IssueDetails to ConsoleEntry
 */
public final class InspectorIssueMapper {

    /**
     * The constructor is private, so the class is used only through its static method.
     */
    private InspectorIssueMapper() {
        assert InspectorIssueCode.values().length == 16 : "InspectorIssueCode has changed, update code to match";
    }

    static ChromeConsoleLogItem toConsoleEntry(final InspectorIssue issue) {
        // Supporting a new code means adding a case here, with a descriptor that reads the details
        // section for that code.
        final BaseIssue descriptor = switch (issue.getCode()) {
            case COOKIE_ISSUE -> new id945878610(issue);
            case MIXED_CONTENT_ISSUE -> new MixedContentIssueDescriptor(issue);
            case BLOCKED_BY_RESPONSE_ISSUE -> new id499292051(issue);
            case HEAVY_AD_ISSUE -> new HeavyAdIssue(issue);
            case CONTENT_SECURITY_POLICY_ISSUE -> new id896187477(issue);
            case SHARED_ARRAY_BUFFER_ISSUE -> new SharedArrayBufferIssue(issue);
            case LOW_TEXT_CONTRAST_ISSUE -> new id2070281971(issue);
            case CORS_ISSUE -> new id2017611188(issue);
            case ATTRIBUTION_REPORTING_ISSUE -> new id247932021(issue);
            case QUIRKS_MODE_ISSUE -> new QuirksModeIssue(issue);
            case NAVIGATOR_USER_AGENT_ISSUE -> new NavigatorUserAgentIssue(issue);
            case GENERIC_ISSUE -> new id762949364(issue);
            case DEPRECATION_ISSUE -> new id995128248(issue);
            case CLIENT_HINT_ISSUE -> new ClientHintIssue(issue);
            case FEDERATED_AUTH_REQUEST_ISSUE -> new id284993349(issue);
            case BOUNCE_TRACKING_ISSUE -> new BounceTrackingIssue(issue);
            case STYLESHEET_LOADING_ISSUE -> new StyleSheetLoadingIssueDescriptor(issue);
            case FEDERATED_AUTH_USER_INFO_REQUEST_ISSUE -> new FederatedAuthUserInfoIssue(issue);
            // A code with no case throws IllegalArgumentException, which propagates through
            // ChromeConsoleData.add, so that issue is never added to the list.
            default -> throw new IllegalArgumentException("Unexpected value: " + issue.getCode());
        };

        // The third argument is always an empty string. The URL comes from descriptor.url(), which
        // several descriptors leave as an empty string.
        return new ChromeConsoleLogItem(
                ConsoleLevel.ISSUE,
                descriptor.description(),
                "",
                descriptor.url());
    }
}
