/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.audits;

/**
 * Audits.InspectorIssueDetails: the one details object that matches the issue code is set.
 */
public class InspectorIssueDetails {
  private CookieIssueDetails cookieIssueDetails;
  private QuirksModeIssueDetails quirksModeIssueDetails;
  private HeavyAdIssueDetails heavyAdIssueDetails;
  private MixedContentIssueDetails mixedContentIssueDetails;
  private ContentSecurityPolicyIssueDetails contentSecurityPolicyIssueDetails;
  private CorsIssueDetails corsIssueDetails;
  private SharedArrayBufferIssueDetails sharedArrayBufferIssueDetails;
  private DeprecationIssueDetails deprecationIssueDetails;
  private BounceTrackingIssueDetails bounceTrackingIssueDetails;
  private BlockedByResponseIssueDetails blockedByResponseIssueDetails;
  private NavigatorUserAgentIssueDetails navigatorUserAgentIssueDetails;
  private FederatedAuthRequestIssueDetails federatedAuthRequestIssueDetails;
  private FederatedAuthUserInfoRequestIssueDetails federatedAuthUserInfoRequestIssueDetails;
  private GenericIssueDetails genericIssueDetails;
  private StylesheetLoadingIssueDetails stylesheetLoadingIssueDetails;
  private PropertyRuleIssueDetails propertyRuleIssueDetails;
  private ClientHintIssueDetails clientHintIssueDetails;
  private PerformanceIssueDetails performanceIssueDetails;
  private PartitioningBlobURLIssueDetails partitioningBlobURLIssueDetails;
  private SharedDictionaryIssueDetails sharedDictionaryIssueDetails;
  private WebInstallIssueDetails webInstallIssueDetails;
  private ElementAccessibilityIssueDetails elementAccessibilityIssueDetails;
  private SriMessageSignatureIssueDetails sriMessageSignatureIssueDetails;
  private UnencodedDigestIssueDetails unencodedDigestIssueDetails;
  private ConnectionAllowlistIssueDetails connectionAllowlistIssueDetails;
  private UserReidentificationIssueDetails userReidentificationIssueDetails;
  private PermissionElementIssueDetails permissionElementIssueDetails;
  private EmailVerificationRequestIssueDetails emailVerificationRequestIssueDetails;
  private LazyLoadImageIssueDetails lazyLoadImageIssueDetails;

  public CookieIssueDetails getCookieIssueDetails() {
    return cookieIssueDetails;
  }

  public QuirksModeIssueDetails getQuirksModeIssueDetails() {
    return quirksModeIssueDetails;
  }

  public HeavyAdIssueDetails getHeavyAdIssueDetails() {
    return heavyAdIssueDetails;
  }

  public MixedContentIssueDetails getMixedContentIssueDetails() {
    return mixedContentIssueDetails;
  }

  public ContentSecurityPolicyIssueDetails getContentSecurityPolicyIssueDetails() {
    return contentSecurityPolicyIssueDetails;
  }

  public CorsIssueDetails getCorsIssueDetails() {
    return corsIssueDetails;
  }

  public SharedArrayBufferIssueDetails getSharedArrayBufferIssueDetails() {
    return sharedArrayBufferIssueDetails;
  }

  public DeprecationIssueDetails getDeprecationIssueDetails() {
    return deprecationIssueDetails;
  }

  public BounceTrackingIssueDetails getBounceTrackingIssueDetails() {
    return bounceTrackingIssueDetails;
  }

  public BlockedByResponseIssueDetails getBlockedByResponseIssueDetails() {
    return blockedByResponseIssueDetails;
  }

  public NavigatorUserAgentIssueDetails getNavigatorUserAgentIssueDetails() {
    return navigatorUserAgentIssueDetails;
  }

  public FederatedAuthRequestIssueDetails getFederatedAuthRequestIssueDetails() {
    return federatedAuthRequestIssueDetails;
  }

  public FederatedAuthUserInfoRequestIssueDetails getFederatedAuthUserInfoRequestIssueDetails() {
    return federatedAuthUserInfoRequestIssueDetails;
  }

  public GenericIssueDetails getGenericIssueDetails() {
    return genericIssueDetails;
  }

  public StylesheetLoadingIssueDetails getStylesheetLoadingIssueDetails() {
    return stylesheetLoadingIssueDetails;
  }

  public PropertyRuleIssueDetails getPropertyRuleIssueDetails() {
    return propertyRuleIssueDetails;
  }

  public ClientHintIssueDetails getClientHintIssueDetails() {
    return clientHintIssueDetails;
  }

  public PerformanceIssueDetails getPerformanceIssueDetails() {
    return performanceIssueDetails;
  }

  public PartitioningBlobURLIssueDetails getPartitioningBlobURLIssueDetails() {
    return partitioningBlobURLIssueDetails;
  }

  public SharedDictionaryIssueDetails getSharedDictionaryIssueDetails() {
    return sharedDictionaryIssueDetails;
  }

  public WebInstallIssueDetails getWebInstallIssueDetails() {
    return webInstallIssueDetails;
  }

  public ElementAccessibilityIssueDetails getElementAccessibilityIssueDetails() {
    return elementAccessibilityIssueDetails;
  }

  public SriMessageSignatureIssueDetails getSriMessageSignatureIssueDetails() {
    return sriMessageSignatureIssueDetails;
  }

  public UnencodedDigestIssueDetails getUnencodedDigestIssueDetails() {
    return unencodedDigestIssueDetails;
  }

  public ConnectionAllowlistIssueDetails getConnectionAllowlistIssueDetails() {
    return connectionAllowlistIssueDetails;
  }

  public UserReidentificationIssueDetails getUserReidentificationIssueDetails() {
    return userReidentificationIssueDetails;
  }

  public PermissionElementIssueDetails getPermissionElementIssueDetails() {
    return permissionElementIssueDetails;
  }

  public EmailVerificationRequestIssueDetails getEmailVerificationRequestIssueDetails() {
    return emailVerificationRequestIssueDetails;
  }

  public LazyLoadImageIssueDetails getLazyLoadImageIssueDetails() {
    return lazyLoadImageIssueDetails;
  }
}
