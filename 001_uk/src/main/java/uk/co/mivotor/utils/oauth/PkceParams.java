package uk.co.mivotor.utils.oauth;

import com.nimbusds.oauth2.sdk.id.State;
import com.nimbusds.oauth2.sdk.pkce.CodeChallengeMethod;
import com.nimbusds.oauth2.sdk.pkce.CodeVerifier;

/**
 * PKCE parameters for an OAuth 2.0 authorization code flow.
 */
public interface PkceParams {

  /**
   * Parameters used to exchange {@link CodeVerifier} for an {@link AccessToken}.
   */
  CodeVerifier codeVerifier();

  /**
   * Used to validate the {@link AuthorizationCode}.
   */
  State state();

  /**
   * Method used to transform the {@link CodeVerifier} into a {@code code_challenge} for the authorization request.
   */
  default CodeChallengeMethod challengeMethod() {
    // Unless overridden, the challenge is the SHA-256 of the verifier.
    return CodeChallengeMethod.S256;
  }

}
