/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.fetch;

/**
 * Fetch.AuthChallengeResponse: "Default", "CancelAuth" or "ProvideCredentials" with the credentials.
 */
public class AuthChallengeResponse {
  private String response;
  private String username;
  private String password;

  AuthChallengeResponse() {
  }

  public AuthChallengeResponse(String response, String username, String password) {
    this.response = response;
    this.username = username;
    this.password = password;
  }

  public String getResponse() {
    return response;
  }

  public String getUsername() {
    return username;
  }

  public String getPassword() {
    return password;
  }
}
