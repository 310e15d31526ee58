/*
 * Menu item that, when clicked, logs the element's selector and xpath and asks the details data
 * provider to open that element in the browser.
 */
package uk.co.mivotor.ui.contextmenu;

import javafx.application.Platform;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.ui.accessibility2.DetailsDataProvider;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.logging.Logger2;
import uk.co.mivotor.utils.ui.contextmenu.ContextMenuItem;

public final class ShowElementInBrowserMenuItem extends ContextMenuItem
{
    public ShowElementInBrowserMenuItem(final DetailsDataProvider dataProvider,
                                        final String selector,
                                        final String xpath)
    {
        super(Messages.get("contextmenu.links.show_element_in_browser"),
            event -> {
                // runLater pushes the work onto the JavaFX application thread, to run after the
                // menu event handler returns.
                Platform.runLater(() -> {
                    Logger2.info("Open xpath element in browser " + selector + ", selector " + xpath);
                    dataProvider.openInBrowser(selector, xpath);
                });
            },
            null,
            FontAwesome.Glyph.EXTERNAL_LINK);
    }
}
