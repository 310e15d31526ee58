/*
 * Account service contract for Search Console that adds property listing, access to the account
 * settings and the live session handle.
 */
package seo.spider.google.searchconsole;

import java.util.List;

import javax.net.ssl.SSLHandshakeException;

import seo.spider.google.account.AccountService;
import seo.spider.google.searchconsole.service.ConsoleHandle;

public interface SearchConsoleConnection extends AccountService {

    List<String> getSites() throws SSLHandshakeException;

    GSCAccountConfig getAccountConfig();

    void setAccountConfig(GSCAccountConfig accountConfig);

    ConsoleHandle getSession();
}
