package uk.co.mivotor.seospider.oauth;

import com.nimbusds.oauth2.sdk.id.State;
import com.nimbusds.oauth2.sdk.pkce.CodeChallengeMethod;
import com.nimbusds.oauth2.sdk.pkce.CodeVerifier;

/**
 * Per-flow PKCE values; the same verifier must be used for the authorization URL and the later
 * code exchange.
 */
public interface PkceParams
{
    // The PKCE code verifier.
    CodeVerifier getCodeVerifier();

    // The CSRF state.
    State getState();

    /**
     * The PKCE code challenge method. Defaults to {@code S256}.
     */
    default CodeChallengeMethod getChallengeMethod()
    {
        return CodeChallengeMethod.S256;
    }
}
