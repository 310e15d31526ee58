/*
 * Supplies the bearer token that AdminClient sends, called once before each request.
 */
package uk.co.mivotor.seospider.api.ga4.auth;

public interface AccessTokenSource {

    String getAccessToken();
}
