/*
 * Checks that ProxyAuthenticator answers a proxy credential request with the configured user name
 * when the fourth ProxySettings argument is true, and with null when it is false.
 */
package uk.co.mivotor.utils.f.a;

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
    void givesTheProxyNoCredentialsWhenTheyAreNotInUse() throws Exception {
        final ProxyAuthenticator inUse = new ProxyAuthenticator(new ProxySettings(true, "proxy.example", 8080, true, "user", "secret"));
        // Differs from the settings above only in the fourth argument, so any change in the
        // outcome comes from that flag.
        final ProxyAuthenticator notInUse = new ProxyAuthenticator(new ProxySettings(true, "proxy.example", 8080, false, "user", "secret"));

        assertEquals("user", request(inUse).getUserName());
        assertNull(request(notInUse));
    }

    private static PasswordAuthentication request(final Authenticator authenticator) throws Exception {
        // Host and port match both settings, and the request is marked as a proxy request.
        return Authenticator.requestPasswordAuthentication(authenticator, "proxy.example", null, 8080, "http", "realm", "basic",
                new URI("http://site.example/").toURL(), RequestorType.PROXY);
    }
}
