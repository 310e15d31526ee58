package seo.spider.ui;

import javafx.stage.Window;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.ui.javafx.dialogs.InfoDialog;

/**
 * Prompts shown when a crawl action is asked for while the crawl state cannot take it.
 */
final class CrawlPrompts {

    /**
     * Holds only static prompts and is never instantiated.
     */
    private CrawlPrompts() {
    }

    /**
     * Tells the user that the current crawl work must finish before a crawl can be opened.
     */
    static void showNotReady(Window window) {
        InfoDialog.show(window,
                Messages.translate("dialog.crawl_not_ready.title"),
                Messages.translate("dialog.crawl_not_ready.message"));
    }
}
