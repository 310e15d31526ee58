/*
 * Supplies credentials for a URL and host, given earlier responses and a proxy flag.
 */
package seo.spider.auth;

import java.net.PasswordAuthentication;

public interface CredentialProvider {

    PasswordAuthentication getCredentials(AuthResponseHistory history, String url, String host, boolean proxy);

}
