/*
 * Wraps a single Presets button. Each click creates and shows a new JavaScriptSampleSnippetsPane,
 * passing on the config, theme, directories, UI context and cancel callback given at construction.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.browser;

import java.util.function.Consumer;

import javafx.scene.control.Button;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.ui.SpiderUiContext;
import seo.spider.ui.ThemeBean;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.glyph.FontAwesomeGlyphs;
import uk.co.mivotor.utils.ui.controls.ButtonBuilder;
import uk.co.mivotor.utils.utils.ProductDirs;
import uk.co.mivotor.utils.ui.theme.Theme;

final class PresetsButton {
  private final Button button;

  PresetsButton(final SpiderConfigPersistableState config, final ProductDirs productDirs, final ThemeBean themeBean, final Theme theme, final SpiderUiContext uiContext, final Consumer onCancel) {
    this.button = new ButtonBuilder()
        .withText(Messages.get("js_snippets.presets_button"))
        .withGlyph(FontAwesomeGlyphs.glyph(FontAwesome.Glyph.PLUS))
        .withStyleId("custom_javascript_presets_button")
        .withActionHandler(e -> {
          // The event source is the clicked button itself, handed to the pane along with the other
          // settings.
          Button p = (Button) e.getSource();
          var pane = new JavaScriptSampleSnippetsPane(p, config, themeBean, productDirs, theme, uiContext, onCancel);
          pane.show();
        })
        .build();
  }

  final Button getButton() {
    return this.button;
  }

}
