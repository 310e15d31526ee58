/*
 * Supplies the bearer token string sent with each Admin API request.
 */
package uk.co.mivotor.seospider.api.ga4.auth;

public interface AccessTokenSource {
	
	String getAccessToken();
	
}
