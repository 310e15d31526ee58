/*
 * Menu item that logs "Show JSON-LD" and opens JsonLdDialog for the URL over the given window; the
 * system-level config is passed on as a supplier, so it is not read when the item is built.
 */
package uk.co.mivotor.ui.contextmenu;

import java.util.function.Supplier;

import javafx.stage.Window;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.SystemLevelConfig;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;

final class ShowJsonLdMenuItem extends ContextMenuItem {
  ShowJsonLdMenuItem(AnalyticsTracker contextMenuLog, Window mainWindow, Supplier<SystemLevelConfig> systemLevelConfig, String url) {
    super(Messages.translate("details.tab.structureddatadetails.contextmenu.show_jsonld"),
      event -> {
        contextMenuLog.track("Show JSON-LD");
        JsonLdDialog.show(mainWindow, systemLevelConfig, url);
      },
      null,
      FontAwesome.Glyph.FILE_CODE_ALT
    );
  }
}
