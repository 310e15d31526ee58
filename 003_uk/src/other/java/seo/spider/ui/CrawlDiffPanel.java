/*
 * Shows two screenshot viewers side by side in a split pane, one for the current crawl and one for
 * the previous crawl. Refresh, data and finished-callback calls are passed on to both viewers.
 * When exactly one item is given, it is first resolved against the results for each side, so each
 * viewer gets that side's version of it.
 */
package seo.spider.ui;

import java.util.Collections;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.SplitPane;
import seo.spider.results.ResultsManager;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.functions.VoidCallback;

final class CrawlDiffPanel implements SpiderDataListener {

    private final ResultsManager results;
    private final ScreenshotPanel currentPanel;
    private final ScreenshotPanel previousPanel;

    CrawlDiffPanel(final ResultsManager results) {
        this.results = results;
        this.currentPanel = new ScreenshotPanel(this.results, Messages.get("crawldiff.crawldifftype.current"));
        this.previousPanel = new ScreenshotPanel(this.results,
                Messages.get("crawldiff.crawldifftype.previous"));
    }

    @Override
    public final void updateSelection(final List<AbstractCacheableData> selection) {
    }

    @Override
    public final void refresh() {
        currentPanel.refresh();
        previousPanel.refresh();
    }

    @Override
    public final Node getNode() {
        // Each call builds a new split pane that wraps the two viewers' nodes, current first and
        // previous second.
        return new SplitPane(currentPanel.getNode(), previousPanel.getNode());
    }

    @Override
    public final int getPreviewWidth() {
        return 40;
    }

    @Override
    public final void onDataReady(final List<AbstractCacheableData> data, final CrawlDiffDetail mode) {
        List<AbstractCacheableData> cd;
        List<AbstractCacheableData> pd;
        // With zero or several items there is no single item to compare, so both viewers get the
        // same list unchanged; for example, a selection of 3 rows reaches both panels as is.
        if (data.size()!=1) {
            cd = data;
            pd = data;
        } else {
            cd = Collections.singletonList(CrawlDiffDetail.CURRENT.applyComparison(data.get(0), results));
            pd = Collections.singletonList(CrawlDiffDetail.PREVIOUS.applyComparison(data.get(0), results));
        }
        currentPanel.onDataReady(cd, mode);
        previousPanel.onDataReady(pd, mode);
    }


    @Override
    public final void setFinishedCallback(final VoidCallback callback) {
        currentPanel.setFinishedCallback(callback);
        previousPanel.setFinishedCallback(callback);
    }

}
