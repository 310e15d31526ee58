package uk.co.mivotor.ui.contextmenu;

import java.util.List;
import java.util.function.Supplier;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.ui.MainWindowController;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;

/**
 * A context menu item to respider the chosen URLs.
 */
public final class RespiderMenuItem extends ContextMenuItem {

    /**
     * Creates a new respider menu item.
     * @param caption the caption
     * @param respidePages the pages to respider
     * @param currentCrawlName the current crawl name
     * @param uiContext the MainWindowController to access the logic support for respidering
     * @param onRespider the callback to invoke before respidering
     */
    public RespiderMenuItem(String caption, List<AbstractLink> respidePages,
                            Supplier<String> currentCrawlName, MainWindowController uiContext,
                            VoidCallback onRespider) {
         // The action logs every click, but both the callback and the respider run only for a
         // non-empty page list. The callback always runs before the respider starts.
         super(caption,
                actionEvent -> {
                    UserEventLogger.logUserAction(caption + " in " + currentCrawlName.get());
                    if (!respidePages.isEmpty()) {
                        onRespider.call();
                        uiContext.setData(respidePages);
                    }
                }, null, FontAwesome.Glyph.REFRESH);
    }

    /**
     * Creates a new respider menu item with the default label.
     * @param respidePages the pages to respider
     * @param currentCrawlName the current crawl name
     * @param uiContext the MainWindowController to access the logic support for respidering
     * @param onRespider the callback to invoke before respidering
     */
    public RespiderMenuItem(List<AbstractLink> respidePages,
                            Supplier<String> currentCrawlName,
                            MainWindowController uiContext,
                            VoidCallback onRespider) {
        // Uses the default respider caption from the message bundle.
        this(Messages.translate("contextmenu.respider"), respidePages, currentCrawlName, uiContext, onRespider);
    }

}
