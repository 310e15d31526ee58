/*
 * Fetches a mail access token silently through Microsoft authentication for Outlook and Office 365
 * accounts; any other provider gets an empty string.
 */
package uk.co.mivotor.seospider.email;

import uk.co.mivotor.seospider.auth.MailScopes;
import uk.co.mivotor.seospider.auth.MicrosoftAuth;

/**
 * Provides access tokens for a given email source/provider.
 *
 */
public final class AccessTokens {

  public static String getAccessToken(EmailProvider provider, String account) {
    String token = "";
    switch (provider) {
      case OUTLOOK, OFFICE365 -> token = MicrosoftAuth.acquireSilently(account, MailScopes.SCOPES);
    }
    return token;
  }
}
