/*
 * Adds a context-menu entry that, when clicked, logs the destination and selector as a user click
 * and passes both to source.id406866189.
 */
package uk.co.mivotor.ui.b.a;

import javafx.application.Platform;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;

public final class ShowElementInHtmlMenuItem extends ContextMenuItem {

  public ShowElementInHtmlMenuItem(seo.spider.ui.d.id995128248 source, String destination, String selector) {
    super(uk.co.mivotor.seospider.i18n.Messages.translate("contextmenu.links.show_element_in_html"),
        e -> Platform.runLater(() -> {
          uk.co.mivotor.utils.logging.UserEventLogger.logUserClick("Open xpath element in html source " + destination + ", selector " + selector);
          source.id406866189(destination, selector);
        }), null, FontAwesome.Glyph.EXTERNAL_LINK);
  }

}
