/*
 * Answers every credential request with an empty username and password, logging a warning that
 * names the URL and realm.
 */
package uk.co.mivotor.seospider.cli;

import java.net.PasswordAuthentication;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.auth.AuthResponseHistory;
import seo.spider.auth.CredentialProvider;

/**
 * Simple implementation of a password authenticator that returns an empty username and password.
 */
public class EmptyPasswordAuthenticator implements CredentialProvider {

    private static final Logger logger = LogManager.getLogger(EmptyPasswordAuthenticator.class);

    @Override
    public PasswordAuthentication getCredentials(AuthResponseHistory authHistory, String url, String realm, boolean proxy) {
        String message = String.format("No authentication details for url '%s': %s", url, realm);
        logger.warn(message);
        return new PasswordAuthentication("", "".toCharArray());
    }
}
