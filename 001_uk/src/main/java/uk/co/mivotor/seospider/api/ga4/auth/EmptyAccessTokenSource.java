/*
 * Token source that always returns the empty string instead of a token.
 */
package uk.co.mivotor.seospider.api.ga4.auth;

public final class EmptyAccessTokenSource implements AccessTokenSource {

    @Override
    public String getAccessToken() {
        return "";
    }
}
