/*
 * Source of the bearer token string that the GA4 clients fetch before every request.
 */
package uk.co.mivotor.seospider.api.ga4.a;

public interface AccessTokenSupplier {
    String getToken();
}
