package uk.co.mivotor.seospider.oauth;

/**
 * All values and fields required to begin the converstation with the OAuth server and users browser.
 */
public interface ClientConfigSource
{
    /**
     * Supplies the endpoints, client id and redirect URI needed to start an authorization.
     */
    OAuthConfig getConfig();
}
