/*
 * Source of credentials that CrawlerAuthenticator consults when no registered credential matches.
 */
package seo.spider.auth;

import java.net.PasswordAuthentication;

public interface AuthProvider {
    PasswordAuthentication provideAuthentication(AuthResponseHistory history, String host, String realm, boolean proxy);
}
