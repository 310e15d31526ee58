/*
 * Open-in-browser submenu with no action of its own, holding a pretty-URL child and an ugly-URL
 * child for the same link, kept in a mutable ArrayList.
 */
package uk.co.mivotor.ui.contextmenu;

import java.util.ArrayList;
import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.messages.UiStrings;

final class OpenInBrowserMenu extends ContextMenuItem {
  OpenInBrowserMenu(AnalyticsTracker contextMenuLog, AbstractLink abstractLink) {
    super(UiStrings.translate("urlcontextmenu.openinbrowser"), null,
      new ArrayList<>(List.of(new PrettyUrlMenuItem(contextMenuLog, abstractLink), new UglyUrlMenuItem(contextMenuLog, abstractLink))));
  }
}
