/*
 * Menu item that, when clicked, logs the element's selector and xpath and asks the details data
 * provider to show that element in the HTML source.
 */
package uk.co.mivotor.ui.contextmenu;

import javafx.application.Platform;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.ui.accessibility2.DetailsDataProvider;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;

public final class ShowElementInHtmlMenuItem extends ContextMenuItem
{
    public ShowElementInHtmlMenuItem(final DetailsDataProvider dataProvider,
                                     final String selector,
                                     final String xpath)
    {
        super(Messages.translate("contextmenu.links.show_element_in_html"),
            event -> {
                // The call to the data provider is deferred with runLater, so it runs on the
                // JavaFX thread after the click handling finishes.
                Platform.runLater(() -> {
                    UserEventLogger.logUserAction("Open xpath element in html source " + selector + ", selector " + xpath);
                    dataProvider.showInHtml(selector, xpath);
                });
            },
            null,
            FontAwesome.Glyph.EXTERNAL_LINK);
    }
}
