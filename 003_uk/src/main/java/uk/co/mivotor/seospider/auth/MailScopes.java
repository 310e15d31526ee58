/*
 * Permission scope set for sending mail through Microsoft Graph.
 */
package uk.co.mivotor.seospider.auth;

import java.util.Set;

public final class MailScopes {
  public static final Set<String> SCOPES = Set.of("https://graph.microsoft.com/Mail.Send");
}
