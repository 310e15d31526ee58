/*
 * Builds a "visualisations" submenu for one row. Each child passes the same row to a method on the
 * application's visualisations menu object. The children are crawl and directory trees, four
 * force-directed graphs and two word clouds, separated into three groups.
 */
package uk.co.mivotor.ui.contextmenu;

import java.util.Arrays;
import java.util.List;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ngram.NgramSource;
import uk.co.mivotor.utils.ui.contextmenu.ContextMenuItem;

public final class VisualisationsMenu extends ContextMenuItem
{
    /**
     * The parameter is written with its full package name because it has the same simple name as
     * this class.
     */
    public VisualisationsMenu(final seo.spider.ui.menu.VisualisationsMenu menu,
                              final AbstractCacheableData data)
    {
        // The parent item's action does nothing, so clicking the parent only shows the children.
        super(Messages.get("menu.visualisations.title"), event -> {}, buildItems(menu, data), FontAwesome.Glyph.EYE);
    }

    /**
     * The row is captured by every child lambda and passed on when that child is clicked; no
     * visualisation is built until then.
     */
    private static List<ContextMenuItem> buildItems(final seo.spider.ui.menu.VisualisationsMenu menu,
                                                    final AbstractCacheableData data)
    {
        final ContextMenuItem forceDirectedCrawlItem =
            new ContextMenuItem(Messages.get("menu.visualisations.forcedirectedcrawl.title"),
                event -> menu.showForceDirectedCrawl(data));

        final ContextMenuItem forceDirectedCrawl3dItem =
            new ContextMenuItem(Messages.get("menu.visualisations.forcedirectedcrawl3d.title"),
                event -> menu.show3dForceDirectedCrawl(data));

        final ContextMenuItem forceDirectedDirectoryTree3dItem =
            new ContextMenuItem(Messages.get("menu.visualisations.forcedirecteddirectorytree3d.title"),
                event -> menu.show3dForceDirectedDirectoryTree(data));

        final ContextMenuItem directoryTreeItem =
            new ContextMenuItem(Messages.get("menu.visualisations.directorytree.title"),
                event -> menu.showDirectoryTree(data));

        final ContextMenuItem crawlTreeItem =
            new ContextMenuItem(Messages.get("menu.visualisations.crawltree.title"),
                event -> menu.showCrawlTree(data));

        final ContextMenuItem forceDirectedDirectoryTreeItem =
            new ContextMenuItem(Messages.get("menu.visualisations.forcedirecteddirectorytree.title"),
                event -> menu.showForceDirectedDirectoryTree(data));

        // The word-cloud label is looked up twice, once for the menu text and once for the title
        // passed to showWordCloud, so both always use the same message key.
        final ContextMenuItem inlinkAnchorsItem =
            new ContextMenuItem(Messages.get("menu.visualisations.inlink_anchor_text_word_cloud"),
                event -> menu.showWordCloud(data, Messages.get("menu.visualisations.inlink_anchor_text_word_cloud"), NgramSource.INLINK_ANCHORS));

        // Same pattern as the inlink word cloud, with BODY_TEXT as the n-gram source.
        final ContextMenuItem bodyTextItem =
            new ContextMenuItem(Messages.get("menu.visualisations.body_text_word_cloud"),
            event -> menu.showWordCloud(data, Messages.get("menu.visualisations.body_text_word_cloud"), NgramSource.BODY_TEXT));

        // The display order differs from the order the items are declared in: ten entries, with
        // the "-" entries at positions three and eight dividing the trees, the force-directed
        // graphs and the word clouds. Arrays.asList returns a fixed-size list, so callers cannot
        // add entries to it.
        return Arrays.asList(crawlTreeItem,
            directoryTreeItem,
            new ContextMenuItem("-"),
            forceDirectedCrawlItem,
            forceDirectedDirectoryTreeItem,
            forceDirectedCrawl3dItem,
            forceDirectedDirectoryTree3dItem,
            new ContextMenuItem("-"),
            inlinkAnchorsItem,
            bodyTextItem
        );
    }
}
