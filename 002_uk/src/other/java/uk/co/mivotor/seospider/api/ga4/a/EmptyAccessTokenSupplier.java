package uk.co.mivotor.seospider.api.ga4.a;

/**
 * Supplier that always returns an empty token.
 */
public final class EmptyAccessTokenSupplier implements AccessTokenSupplier {
    /**
     * @return an empty access token
     */
    @Override
    public final String getToken() {
        return "";
    }
}
