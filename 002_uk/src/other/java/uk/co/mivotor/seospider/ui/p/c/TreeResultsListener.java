/*
 * Relays URL list events to the tree tab. The two per-URL events go to the tab's dataSource, one
 * no-argument event marks the tab for refresh, another calls dataSource.id1986286646(), and the
 * column event goes to the tab.
 */
package uk.co.mivotor.seospider.ui.p.c;

import uk.co.mivotor.seospider.ui.tree.TreeTablePane;
import java.util.List;

/**
 * Listen for changes to the URL list and update the tree table accordingly.
 */
final class TreeResultsListener implements uk.co.mivotor.seospider.urllist.UrlListener {

    private TreeTablePane tab;

    TreeResultsListener(TreeTablePane treeTab) {
        this.tab = treeTab;
    }

    @Override
    public void id1986286646(final uk.co.mivotor.seospider.data.AbstractLink spiderUrl) {
        tab.dataSource.id1986286646(spiderUrl);
    }

    @Override
    public void id142006137(final uk.co.mivotor.seospider.data.AbstractLink spiderUrl) {
        tab.dataSource.id142006137(spiderUrl);
    }

    @Override
    public void id1986286646() {
        // Always passes true, so this event only ever requests a refresh.
        TreeTablePane.markRefreshNeeded(tab, true);
    }

    @Override
    public void id142006137() {
        tab.dataSource.id1986286646();
    }

    @Override
    public void id1986286646(final boolean isReset,
            final List<seo.spider.columndata.AbstractColumnData> visibleColumns) {
        tab.id1986286646(isReset, visibleColumns);
    }
}
