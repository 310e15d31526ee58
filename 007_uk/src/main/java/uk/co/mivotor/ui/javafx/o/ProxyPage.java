/*
 * Proxy settings page that hands the proxy help URL, the translated intro and tooltip text, the
 * shared proxy settings and an empty list to the base proxy pane.
 */
package uk.co.mivotor.ui.javafx.o;

import java.util.Collections;

public final class ProxyPage extends uk.co.mivotor.utils.f.b.b.ProxyPane {

  public ProxyPage(uk.co.mivotor.utils.f.a.ProxyConfig proxySettings) {
    super(uk.co.mivotor.a.HelpUrls.PROXY_URL, uk.co.mivotor.ui.a.Translations
                .translate("configuration.proxy.intro"),
            uk.co.mivotor.ui.a.Translations
                .translate("configuration.proxy.use.tooltip"),
            proxySettings, Collections.emptyList());
  }
}
