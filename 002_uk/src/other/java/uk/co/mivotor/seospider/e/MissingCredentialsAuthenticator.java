/*
 * Answers every authentication request by logging a warning with the host and auth string, then
 * returning credentials with an empty user name and a zero-length password, never null.
 */
package uk.co.mivotor.seospider.e;

import java.net.PasswordAuthentication;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MissingCredentialsAuthenticator implements seo.spider.a.id1986286646 {

    private static final Logger LOGGER = LogManager.getLogger(MissingCredentialsAuthenticator.class);

    @Override
    public final PasswordAuthentication id1986286646(seo.spider.a.id406866189 protocol,
                                                     String host, String authString, boolean isEncrypted) {
        String fullError = String.format("No authentication details for url '%s': %s", host, authString);
        LOGGER.warn(fullError);
        return new PasswordAuthentication("", new char[0]);
    }
}
