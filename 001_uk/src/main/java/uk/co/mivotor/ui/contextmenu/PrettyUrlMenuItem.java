/*
 * Menu item that, when clicked, logs a "Pretty URL" event and opens the link's display URL in the
 * browser; the URL is read at click time, not when the item is built.
 */
package uk.co.mivotor.ui.contextmenu;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.utils.BrowserLauncher;

final class PrettyUrlMenuItem extends ContextMenuItem {
  PrettyUrlMenuItem(AnalyticsTracker contextMenuLog, AbstractLink url) {
    super(Messages.translate("contextmenu.prettyurl"),
      event -> {
        contextMenuLog.track("Pretty URL");
        BrowserLauncher.openUrl(url.getDisplayUrl());
      }
    );
  }
}
