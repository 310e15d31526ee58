/*
 * Menu item that, when clicked, logs "Ugly URL", converts the link with UrlUtils.toUglyUrl and
 * copies the result to the clipboard rather than opening it; the conversion happens at click time.
 */
package uk.co.mivotor.ui.contextmenu;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.spider.UrlUtils;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;
import uk.co.mivotor.utils.utils.ClipboardUtils;

final class UglyUrlMenuItem extends ContextMenuItem {
  UglyUrlMenuItem(AnalyticsTracker contextMenuLog, AbstractLink url) {
    super(Messages.translate("contextmenu.uglyurl"),
      event -> {
        contextMenuLog.track("Ugly URL");
        final String uglyUrl;
        ClipboardUtils.copyToClipboard(uglyUrl = UrlUtils.toUglyUrl(url));
      }, null, FontAwesome.Glyph.COPY
    );
  }
}
