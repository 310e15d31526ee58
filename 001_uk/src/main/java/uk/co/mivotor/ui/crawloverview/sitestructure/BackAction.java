/*
 * Builds a context-menu entry that leads back from one tree row. When clicked, it records the raw
 * column key with the analytics tracker, works out the row's path, and passes the crawl diff type
 * and that path to the supplied callback.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import java.util.List;
import java.util.function.BiConsumer;

import org.controlsfx.glyphfont.FontAwesome.Glyph;

import seo.spider.seoelements.CrawlDiffType;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.treetable.TreeItemData;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;
import uk.co.mivotor.utils.urlops.UrlUtils;

final class BackAction extends ContextMenuItem {
    BackAction(AnalyticsTracker tracker, TreeItemData item, String column,
               CrawlDiffType crawlDiffType, BiConsumer<CrawlDiffType, List<String>> backAction) {
        super(Messages.translate(column), unused -> {
            tracker.track(Messages.translateRaw(column));
            List<String> path;
            // A row with a spider URL uses the path components of that URL's text. Any other row
            // falls back to its stored path list.
            if (item.getSpiderUrl() != null) {
                path = UrlUtils.getPathComponents(item.getSpiderUrl().getUrl());
            } else {
                path = item.getPath();
            }
            backAction.accept(crawlDiffType, path);
        }, null, Glyph.ARROW_CIRCLE_LEFT);
    }
}
