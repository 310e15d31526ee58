/*
 * Adds a context-menu entry that asks an external crawl launcher to crawl a list of URLs. Choosing
 * it logs the action with a short summary of the URLs and then calls the launcher. If the launcher
 * reports failure, it logs a warning and shows a warning dialog owned by the given window, with
 * text taken from translation keys.
 */
package uk.co.mivotor.ui.javafx.f;

import java.util.List;

import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.W.d.b.WarningDialogs;
import uk.co.mivotor.utils.W.h.a.ContextMenuItem;

public final class CrawlInSpiderMenuItem extends ContextMenuItem {
     private static final Logger logger = LogManager.getLogger(CrawlInSpiderMenuItem.class);

    public CrawlInSpiderMenuItem(uk.co.mivotor.utils.F.a.UserInteraction status,
                                 Window window,
                                 List<String> urls) {
        super(
                uk.co.mivotor.ui.a.Translations.translate("url_context_menu.crawl_in_spider"),
                event -> crawlInSpider(status, window, urls),
                null,
                FontAwesome.Glyph.EXTERNAL_LINK
        );
    }

    private static void crawlInSpider(uk.co.mivotor.utils.F.a.UserInteraction status,
                                      Window window,
                                      List<String> urls) {
        // The message is passed as a lambda, and urlSummary shortens it so a large selection logs
        // one URL and a count instead of the whole list.
        status.logAction(() -> "Start Crawl in SEO Spider for %s".formatted(urlSummary(urls)));
        // The launcher returns false on failure, and only then is the warning shown; a successful
        // launch shows nothing.
        if (!uk.co.mivotor.analyser.i.CrawlListLauncher.launchCrawlList(urls)) {
            logger.warn("Failed to launch SEO Spider and crawl selected URLs");
            final uk.co.mivotor.utils.W.d.b.DialogBuilder dialog;
            dialog = WarningDialogs.create(
                    window,
                    uk.co.mivotor.ui.a.Translations.translate("dialog.crawl_in_spider.header"),
                    uk.co.mivotor.ui.a.Translations.translate(
                            "dialog.crawl_in_spider.content",
                            "https://docs.example/log-file-analyser/user-guide/general/#installation"
                    )
            );

            dialog.build().show();
        }
    }

    private static String urlSummary(List<String> urls) {
        // Examples: an empty list gives an empty string, a single URL gives that URL, and three
        // URLs give the first one followed by "and 2 more".
        return switch (urls.size()) {
            case 0 -> "";
            case 1 -> urls.getFirst();
            default -> {
                int otherCount = urls.size() - 1;
                yield "%s and %s more".formatted(urls.getFirst(), otherCount);
            }
        };
    }
}
