/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.audits;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Audits.InspectorIssueCode: the kind of an inspector issue; a code this list lacks is read as null.
 */
public enum InspectorIssueCode {
  COOKIE_ISSUE("CookieIssue"),
  MIXED_CONTENT_ISSUE("MixedContentIssue"),
  BLOCKED_BY_RESPONSE_ISSUE("BlockedByResponseIssue"),
  HEAVY_AD_ISSUE("HeavyAdIssue"),
  CONTENT_SECURITY_POLICY_ISSUE("ContentSecurityPolicyIssue"),
  SHARED_ARRAY_BUFFER_ISSUE("SharedArrayBufferIssue"),
  CORS_ISSUE("CorsIssue"),
  QUIRKS_MODE_ISSUE("QuirksModeIssue"),
  PARTITIONING_BLOB_URLISSUE("PartitioningBlobURLIssue"),
  NAVIGATOR_USER_AGENT_ISSUE("NavigatorUserAgentIssue"),
  GENERIC_ISSUE("GenericIssue"),
  DEPRECATION_ISSUE("DeprecationIssue"),
  CLIENT_HINT_ISSUE("ClientHintIssue"),
  FEDERATED_AUTH_REQUEST_ISSUE("FederatedAuthRequestIssue"),
  BOUNCE_TRACKING_ISSUE("BounceTrackingIssue"),
  COOKIE_DEPRECATION_METADATA_ISSUE("CookieDeprecationMetadataIssue"),
  STYLESHEET_LOADING_ISSUE("StylesheetLoadingIssue"),
  FEDERATED_AUTH_USER_INFO_REQUEST_ISSUE("FederatedAuthUserInfoRequestIssue"),
  PROPERTY_RULE_ISSUE("PropertyRuleIssue"),
  SHARED_DICTIONARY_ISSUE("SharedDictionaryIssue"),
  ELEMENT_ACCESSIBILITY_ISSUE("ElementAccessibilityIssue"),
  SRIMESSAGE_SIGNATURE_ISSUE("SRIMessageSignatureIssue"),
  UNENCODED_DIGEST_ISSUE("UnencodedDigestIssue"),
  CONNECTION_ALLOWLIST_ISSUE("ConnectionAllowlistIssue"),
  USER_REIDENTIFICATION_ISSUE("UserReidentificationIssue"),
  PERMISSION_ELEMENT_ISSUE("PermissionElementIssue"),
  PERFORMANCE_ISSUE("PerformanceIssue"),
  SELECTIVE_PERMISSIONS_INTERVENTION_ISSUE("SelectivePermissionsInterventionIssue"),
  EMAIL_VERIFICATION_REQUEST_ISSUE("EmailVerificationRequestIssue"),
  LAZY_LOAD_IMAGE_ISSUE("LazyLoadImageIssue"),
  WEB_INSTALL_ISSUE("WebInstallIssue");

  private final String value;

  InspectorIssueCode(String value) {
    this.value = value;
  }

  @JsonValue
  public String getValue() {
    return value;
  }

  @Override
  public String toString() {
    return value;
  }
}
