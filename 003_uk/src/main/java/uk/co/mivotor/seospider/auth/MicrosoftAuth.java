/*
 * Wraps one shared MSAL public client for Microsoft sign-in. signIn runs the interactive browser
 * flow through BrowserOpener and returns the pending result. acquireSilently later fetches an
 * access token for a known username from the token cache, which TokenCacheAspect persists to disk.
 * accountTypeFromToken classifies a token as personal or work from its tenant claim.
 */
package uk.co.mivotor.seospider.auth;

import com.microsoft.aad.msal4j.IAuthenticationResult;
import com.microsoft.aad.msal4j.InteractiveRequestParameters;
import com.microsoft.aad.msal4j.MsalException;
import com.microsoft.aad.msal4j.MsalServiceException;
import com.microsoft.aad.msal4j.Prompt;
import com.microsoft.aad.msal4j.PublicClientApplication;
import com.microsoft.aad.msal4j.SilentParameters;
import com.microsoft.aad.msal4j.SystemBrowserOptions;
import com.nimbusds.jwt.SignedJWT;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.oauth.OAuthException;
import uk.co.mivotor.seospider.i18n.Messages;

public final class MicrosoftAuth {
  /**
   * Package-private so that BrowserOpener can log through it.
   */
  static final Logger logger = LogManager.getLogger(MicrosoftAuth.class);

  /** Tenant IDs whose tokens are treated as personal accounts; all others count as work. */
  private static final Set<String> tenantIds =
      Set.of(
          "consumers", // All personal accounts
          "9188040d-6c67-4c5b-b112-36a304b66dad"
          );

  /** Redirect URI used for the interactive sign-in flow. */
  private static final URI REDIRECT_URI = toUri("http://localhost");

  /**
   * Built once in the static block and shared by every call, so all sign-ins and silent lookups
   * read and write the same cache.
   */
  private static final PublicClientApplication clientApplication;

  static {
    final var cacheAspect = new TokenCacheAspect();
    clientApplication =
        PublicClientApplication.builder("YOUR_CLIENT_ID")
            .setTokenCacheAccessAspect(cacheAspect)
            .build();
  }

  private MicrosoftAuth() {}

  public static CompletableFuture<IAuthenticationResult> signIn(
      final Set<String> scopes, final Consumer<String> loginUrlPusher) {
    final var browserOpener = new BrowserOpener(loginUrlPusher);

    var parameters =
        InteractiveRequestParameters.builder(REDIRECT_URI)
            .systemBrowserOptions(
                SystemBrowserOptions.builder()
                    .openBrowserAction(browserOpener)
                    .htmlMessageSuccess(Messages.translate("microsoft.auth.successful"))
                    .htmlMessageError(Messages.translate("microsoft.auth.unsuccessful"))
                    .build())
            .prompt(Prompt.SELECT_ACCOUNT)
            .scopes(scopes)
            .build();

    // Returns without waiting; the future completes when MSAL finishes the interactive flow, or
    // completes exceptionally on failure.
    return clientApplication.acquireToken(parameters);
  }

  public static String acquireSilently(final String username, final Set<String> scopes)
      throws OAuthException {
    try {
      // Usernames match case-insensitively, and when several accounts match, the first cached one
      // wins.
      var matchingAccount =
          clientApplication.getAccounts().join().stream()
              .filter(account -> account.username().equalsIgnoreCase(username))
              .findFirst();

      if (matchingAccount.isEmpty()) {
        // A cache miss is raised as an MsalException so that the single catch below also turns it
        // into an OAuthException.
        throw new MsalServiceException("Account not found", "cache_miss");
      }

      var parameters = SilentParameters.builder(scopes, matchingAccount.get()).build();

      // join wraps asynchronous failures in CompletionException, which is why that type is caught
      // alongside MsalException.
      return clientApplication.acquireTokenSilently(parameters).join().accessToken();
    } catch (MalformedURLException | MsalException | CompletionException e) {
      logger.warn("Failed to retrieve token from cache", e);
      throw new OAuthException();
    }
  }

  public static AccountType accountTypeFromToken(String accessToken) throws ParseException {
    // Reads the tenant from the token's tid claim; a malformed token throws ParseException.
    String tenantId = SignedJWT.parse(accessToken).getJWTClaimsSet().getStringClaim("tid");

    if (tenantIds.contains(tenantId)) {
      return AccountType.PERSONAL;
    } else {
      return AccountType.WORK;
    }
  }

  /**
   * Turns the checked URISyntaxException into an unchecked one so that the result can initialise a
   * static field.
   */
  private static URI toUri(final String uri) {
    try {
      return new URI(uri);
    } catch (URISyntaxException e) {
      throw new IllegalStateException(e);
    }
  }
}
