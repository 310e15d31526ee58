/*
 * Builds the authentication page of the crawl configuration: the constructor gives the superclass
 * a title key, a translated intro text, three panes sharing one context, and the subsection
 * listener, while id supplies the page's icon node.
 */
package uk.co.mivotor.seospider.ui.crawl_config.d;

import uk.co.mivotor.seospider.ui.crawl_config.auth.AuthenticationProfilesPane;
import uk.co.mivotor.seospider.ui.crawl_config.auth.FormsAuthPane;
import java.util.List;
import java.util.function.Consumer;

import javafx.scene.Node;

import seo.spider.ui.MainWindowController;

import uk.co.mivotor.utils.settings.SettingsSection;

/**
 * Groups the three authentication subsections under one title. The list order is the order in
 * which they reach the superclass.
 */
public final class AuthConfigSection extends uk.co.mivotor.seospider.ui.crawl_config.AbstractCrawlConfigItem {
   /**
    * Context and listener pass straight through; only the forms pane also receives the main window
    * controller.
    */
   public AuthConfigSection(Consumer<SettingsSection> subsectionListener, uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext parent, MainWindowController defaults) {
      super("authentication.title", uk.co.mivotor.seospider.i18n.Messages.translate("configuration.auth.intro", "https://docs.vendor.example/user-guide/configuration/#authentication"), List.of(new id499292051(parent), new FormsAuthPane(parent, defaults), new AuthenticationProfilesPane(parent)), subsectionListener);
   }

   @Override
   public final Node id() {
      // Each call returns the node this helper makes from the USER_LOCK icon.
      return uk.co.mivotor.utils.V.e.id1986286646.id1986286646(uk.co.mivotor.utils.icons.Icon.USER_LOCK);
   }
}
