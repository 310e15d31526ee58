/*
 * Builds the authentication settings page as a titled panel that groups three sections:
 * standards-based authentication, forms-login sites and authentication profiles. All three share
 * one ConfigContext, and setting changes go to the supplied listener.
 */
package uk.co.mivotor.seospider.ui.crawl_config.auth;

import java.util.List;
import java.util.function.Consumer;

import javafx.scene.Node;

import seo.spider.ui.MainWindowController;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.TitledConfigPanel;
import uk.co.mivotor.utils.config.section.ButtonAwareSetting;
import uk.co.mivotor.utils.glyph.GlyphFonts;
import uk.co.mivotor.utils.glyph.Icon;

public final class AuthenticationPage extends TitledConfigPanel {
  public AuthenticationPage(Consumer<ButtonAwareSetting> changeListener, ConfigContext ctx, MainWindowController defaultsProvider) {
    // Only the forms section receives the window controller, which it uses to prefill the site
    // name in its add dialog.
    super("authentication.title", Messages.format("configuration.auth.intro", "https://www.vendor.example/user-guide/configuration/#authentication"),
      List.of(
        new AuthStandardsSection(ctx),
        new FormsAuthPage(ctx, defaultsProvider),
        new AuthProfilesPane(ctx)
      ),
      changeListener);
  }

  @Override
  public Node getIcon() {
    return GlyphFonts.glyph(Icon.USER_LOCK);
  }
}
