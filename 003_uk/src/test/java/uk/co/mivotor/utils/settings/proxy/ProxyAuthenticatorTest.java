/*
 * Checks that ProxyAuthenticator gives out the configured user name only for proxy requests and
 * only when the settings enable authentication.
 */
package uk.co.mivotor.utils.settings.proxy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.net.Authenticator;
import java.net.Authenticator.RequestorType;
import java.net.PasswordAuthentication;
import java.net.URI;

import org.junit.jupiter.api.Test;

/**
 * The proxy credentials as the installed default authenticator gives them out.
 */
class ProxyAuthenticatorTest {

    @Test
    void givesTheCredentialsOnlyToTheProxyAndOnlyWhenTheyAreInUse() throws Exception {
        final ProxyAuthenticator inUse = new ProxyAuthenticator(new ProxySettings(true, "proxy.example", 8080, true, "user", "secret"));
        // Differs from inUse only in the fourth settings argument, so a null result here comes
        // from that flag alone.
        final ProxyAuthenticator notInUse = new ProxyAuthenticator(new ProxySettings(true, "proxy.example", 8080, false, "user", "secret"));

        assertEquals("user", request(inUse, RequestorType.PROXY).getUserName());
        // The same authenticator answers a server request with null.
        assertNull(request(inUse, RequestorType.SERVER));
        assertNull(request(notInUse, RequestorType.PROXY));
    }

    /**
     * Passing the authenticator explicitly makes requestPasswordAuthentication query it directly,
     * so the JVM-wide default authenticator is left unchanged.
     */
    private static PasswordAuthentication request(final Authenticator authenticator, final RequestorType type) throws Exception {
        return Authenticator.requestPasswordAuthentication(authenticator, "site.example", null, 443, "https", "realm", "basic",
                new URI("https://site.example/").toURL(), type);
    }
}
