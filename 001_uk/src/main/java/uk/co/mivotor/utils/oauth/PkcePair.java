/*
 * Holds a verifier and a state; the no-argument constructor generates both, and the challenge
 * method stays S256.
 */
package uk.co.mivotor.utils.oauth;

import com.nimbusds.oauth2.sdk.id.State;
import com.nimbusds.oauth2.sdk.pkce.CodeVerifier;

record PkcePair(CodeVerifier codeVerifier, State state) implements PkceParams {

  PkcePair() {
    this(new CodeVerifier(), new State());
  }

}
