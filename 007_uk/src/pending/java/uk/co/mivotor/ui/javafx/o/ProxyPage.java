package uk.co.mivotor.ui.javafx.o;

import java.util.Collections;

/**
 * Proxy configuration page bound to the shared proxy settings, with no extra entries.
 */
public final class ProxyPage extends uk.co.mivotor.utils.f.b.b.id1162298492 {

  public ProxyPage(uk.co.mivotor.utils.f.a.ProxyConfig proxySettings) {
    super(uk.co.mivotor.a.HelpUrls.PROXY_URL, uk.co.mivotor.ui.a.Translations
                .id1162298492("configuration.proxy.intro"),
            uk.co.mivotor.ui.a.Translations
                .id1162298492("configuration.proxy.use.tooltip"),
            proxySettings, Collections.emptyList());
  }
}
