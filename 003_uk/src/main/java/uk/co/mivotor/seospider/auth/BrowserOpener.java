/*
 * Lets MSAL's interactive sign-in open the login page: it logs, passes the URL string to the
 * caller's consumer, then asks BrowserLauncher to open it in the system browser.
 */
package uk.co.mivotor.seospider.auth;

import com.microsoft.aad.msal4j.OpenBrowserAction;

import java.net.URL;
import java.util.function.Consumer;

import uk.co.mivotor.utils.utils.BrowserLauncher;

final class BrowserOpener implements OpenBrowserAction {
  private final Consumer<String> urlConsumer;

  BrowserOpener(final Consumer<String> urlConsumer) {
    this.urlConsumer = urlConsumer;
  }

  @Override
  public final void openBrowser(URL url) {
    MicrosoftAuth.logger.info("Opening browser for Microsoft authentication");
    urlConsumer.accept(url.toString());
    BrowserLauncher.openUrl(url.toString());
  }
}
