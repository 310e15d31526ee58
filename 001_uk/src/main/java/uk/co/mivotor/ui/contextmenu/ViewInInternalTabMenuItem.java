package uk.co.mivotor.ui.contextmenu;

import java.util.function.Consumer;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;

/* Provides a 'View in Internal Tab' item that passes its URL to the given action. */
public final class ViewInInternalTabMenuItem extends uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem {
  public ViewInInternalTabMenuItem(AnalyticsTracker contextMenuLog, String url, Consumer<String> viewInInternalTabAction) {
    // Each click logs the event before passing the captured URL to the action.
    super(Messages.translate("overviewpanel.context_menu.view_in_internal_tab"), event -> {
      contextMenuLog.track("View in Internal Tab List View");
      viewInInternalTabAction.accept(url);
    }, null, FontAwesome.Glyph.ARROW_CIRCLE_LEFT);
  }
}
