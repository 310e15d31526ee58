/*
 * A context menu entry that, when chosen, logs the action and passes the row sink and the item's
 * path components to the supplied consumer. The consumer decides how the tree view opens; this
 * class only works out the path.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import java.util.List;
import java.util.function.BiConsumer;

import javafx.event.ActionEvent;

import org.controlsfx.glyphfont.FontAwesome.Glyph;

import seo.spider.seoelements.RowSink;

import uk.co.mivotor.seospider.ui.tree.TreeItemData;
import uk.co.mivotor.utils.logging.Logger2;
import uk.co.mivotor.utils.ui.contextmenu.ContextMenuItem;
import uk.co.mivotor.utils.url2.UrlUtils;

final class OpenTreeViewButton extends ContextMenuItem {
    public OpenTreeViewButton(TreeItemData item,
                              String label,
                              RowSink rowSink,
                              BiConsumer<RowSink, List<String>> consumer) {

        super(label,
                e -> openInTreeView(item, rowSink, consumer, e),
                null, Glyph.ARROW_CIRCLE_LEFT);
    }

    private static void openInTreeView(TreeItemData item, RowSink rowSink, BiConsumer consumer, ActionEvent e) {
        Logger2.log("Open in Tree View");
        final List<String> pathComponents;
        // A crawled URL is split from its path, for example "/a/b/c" into its components; items
        // without a spider URL fall back to the segments they already carry.
        if (item.getSpiderUrl() != null) {
            pathComponents = UrlUtils.getPathComponents(item.getSpiderUrl().getPath());
        } else {
            pathComponents = item.getPathSegments();
        }
        consumer.accept(rowSink, pathComponents);
    }
}
