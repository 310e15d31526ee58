/*
 * Turns one Chrome DevTools inspector issue into a console log item at ISSUE level. describe picks
 * a BaseIssue subclass from the issue's code, asks that object for a message and a URL, and packs
 * them into a ChromeConsoleLogItem. The class holds no state and cannot be instantiated, so the
 * static describe method is its entry point.
 */
package uk.co.mivotor.seospider.chromeconsole;

import com.hubspot.chrome.devtools.client.core.audits.InspectorIssue;
import com.hubspot.chrome.devtools.client.core.audits.InspectorIssueCode;

/**
 * Converts a Chrome inspector issue to log entry.
 */
public final class IssueMapper {

	/**
	 * Private, so the mapper is used only through its static method.
	 */
	private IssueMapper() {
		assert InspectorIssueCode.values().length == 16 : "InspectorIssueCode has changed, update code to match";
	}

	static ChromeConsoleLogItem describe(InspectorIssue issue) {
		// The switch expression has no default branch, so it must name every InspectorIssueCode
		// constant to compile; a new code in the library needs a case here and a BaseIssue
		// subclass to describe it.
		BaseIssue issueDescriptor = switch (issue.getCode()) {
			case COOKIE_ISSUE -> new CookieIssue(issue);
			case QUIRKS_MODE_ISSUE -> new QuirksModeIssue(issue);
			case HEAVY_AD_ISSUE -> new HeavyAdIssue(issue);
			case MIXED_CONTENT_ISSUE -> new MixedContentIssueDescriptor(issue);
			case CONTENT_SECURITY_POLICY_ISSUE -> new ContentSecurityPolicyIssue(issue);
			case CORS_ISSUE -> new CorsIssue(issue);
			case SHARED_ARRAY_BUFFER_ISSUE -> new SharedArrayBufferIssue(issue);
			case DEPRECATION_ISSUE -> new DeprecationIssue(issue);
			case BOUNCE_TRACKING_ISSUE -> new BounceTrackingIssue(issue);
			case BLOCKED_BY_RESPONSE_ISSUE -> new BlockedByResponseIssue(issue);
			case NAVIGATOR_USER_AGENT_ISSUE -> new NavigatorUserAgentIssue(issue);
			case FEDERATED_AUTH_REQUEST_ISSUE -> new FederatedAuthRequestIssue(issue);
			case GENERIC_ISSUE -> new GenericIssue(issue);
			case STYLESHEET_LOADING_ISSUE -> new StylesheetLoadingIssue(issue);
			case FEDERATED_AUTH_USER_INFO_REQUEST_ISSUE -> new FederatedAuthUserInfoIssue(issue);
			case PROPERTY_RULE_ISSUE -> new PropertyRuleIssue(issue);
			case CLIENT_HINT_ISSUE -> new ClientHintIssue(issue);
			case PERFORMANCE_ISSUE -> new PerformanceIssue(issue);
			case PARTITIONING_BLOB_URLISSUE -> new PartitioningBlobUrlIssue(issue);
			// Both of these codes share one describer, GenericIssue2.
			case COOKIE_DEPRECATION_METADATA_ISSUE, SELECTIVE_PERMISSIONS_INTERVENTION_ISSUE -> new GenericIssue2(issue);
			case SHARED_DICTIONARY_ISSUE -> new SharedDictionaryIssue(issue);
			case WEB_INSTALL_ISSUE -> new WebInstallIssue(issue);
			case ELEMENT_ACCESSIBILITY_ISSUE -> new ElementAccessibilityIssue(issue);
			case SRIMESSAGE_SIGNATURE_ISSUE -> new SriMessageSignatureIssue(issue);
			case UNENCODED_DIGEST_ISSUE -> new UnencodedDigestIssue(issue);
			case CONNECTION_ALLOWLIST_ISSUE -> new ConnectionAllowlistIssue(issue);
			case USER_REIDENTIFICATION_ISSUE -> new UserReidentificationIssue(issue);
			case PERMISSION_ELEMENT_ISSUE -> new PermissionElementIssue(issue);
			case EMAIL_VERIFICATION_REQUEST_ISSUE -> new EmailVerificationIssue(issue);
			case LAZY_LOAD_IMAGE_ISSUE -> new LazyLoadImageIssue(issue);
		};
		
		// The third argument is always an empty string; the message and the URL come from the
		// describer chosen above.
		return new ChromeConsoleLogItem(ConsoleLevel.ISSUE,
				issueDescriptor.describe(),
				"",
				issueDescriptor.getUrl());
	}

}
