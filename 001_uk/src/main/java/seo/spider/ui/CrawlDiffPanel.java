/*
 * Places two screenshot panes side by side, one labelled for the current crawl and one for the
 * previous crawl. setData gives each pane its own version of a single selected link by resolving
 * it against the crawl for that side. For any other number of links, both panes get the same list.
 * Clearing and the invalidation callback are passed on to both panes.
 */
package seo.spider.ui;

import java.util.Collections;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.SplitPane;

import seo.spider.results.CrawlSessionResults;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.progress.Action;

final class CrawlDiffPanel implements CrawlDataListener {

    private final CrawlSessionResults crawl;
    private final ScreenshotPane currentPane;
    private final ScreenshotPane previousPane;

    CrawlDiffPanel(CrawlSessionResults crawl) {
        this.crawl = crawl;
        this.currentPane = new ScreenshotPane(crawl, Messages.translate("crawldiff.crawldifftype.current"));
        this.previousPane = new ScreenshotPane(crawl, Messages.translate("crawldiff.crawldifftype.previous"));
    }

    @Override
    public final void setItems(List<AbstractLink> links) {
    }

    @Override
    public final void clear2() {
        currentPane.clear2();
        previousPane.clear2();
    }

    @Override
    public final Node getNode() {
        // Each call builds a new SplitPane around the two panes' nodes.
        return new SplitPane(currentPane.getNode(), previousPane.getNode());
    }

    @Override
    public final int size2() {
        return 40;
    }

    @Override
    public final void setData(List<AbstractLink> links, DiffSide side) {
        List<AbstractLink> current = links;
        List<AbstractLink> previous = links;
        // Only a single selection is resolved per side; an empty or multi-link list reaches both
        // panes unchanged.
        if (links.size() == 1) {
            current = Collections.singletonList(DiffSide.CURRENT.resolve(links.get(0), crawl));
            previous = Collections.singletonList(DiffSide.PREVIOUS.resolve(links.get(0), crawl));
        }
        currentPane.setData(current, side);
        previousPane.setData(previous, side);
    }

    @Override
    public final void setCallback(Action invalidation) {
        currentPane.setCallback(invalidation);
        previousPane.setCallback(invalidation);
    }
}
