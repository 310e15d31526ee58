/*
 * Produces the rows for the crawl overview. Without a tab it returns one row per summary
 * statistic. With a tab it walks a tree of that tab's filter rows, built by a strategy chosen for
 * the element. Every statistic, and every metric reached, is pointed at the shared count supplier,
 * so all rows read the same selected index. The tab tree is cached between calls and rebuilt only
 * when the element or its filter keys change.
 */
package uk.co.mivotor.ui.crawloverview;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntSupplier;

import javafx.scene.control.TreeItem;

import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;
import seo.spider.ui.ResponseCodeUrlDirection;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;

public final class CrawlOverviewModel {
	private final CrawlSessionResults results;
    private final IntSupplier countSupplier;
    private final List<AbstractOverviewStat> items;
    private TreeItem<OverviewRow> cachedTree;
    /**
     * Copy of the filter keys the cached tree was built from, compared on each call to detect a
     * changed filter list.
     */
    private List<SeoElementFilterKey> cachedKeys = List.of();

	public CrawlOverviewModel (CrawlSessionResults results, IntSupplier countSupplier) {
		this.results = results;
        this.countSupplier = countSupplier;
        this.items = new OverviewMetrics(results).getMetrics();
        this.items.forEach(item -> item.setValueSupplier(countSupplier));
	}
    public final List<OverviewColumnSpec> getRows(SeoElementTab tab, ResponseCodeUrlDirection direction, boolean diff) {
        if (tab == null) {
            return items.stream().map(item -> toRow(item, diff)).toList();
        }
        AbstractSeoElement element = results.getTab(tab);
        List<OverviewColumnSpec> rows = new ArrayList<>();
        if (element != null) {
            List<SeoElementFilterKey> keys = element.getFilterKeys();
            // A rebuild starts from a new root with no children, which the strategy then fills.
            // Otherwise the existing tree is kept and the strategy is reapplied to it.
            if (cachedTree == null || cachedTree.getValue().getElement() != element || !cachedKeys.equals(keys)) {
                cachedTree = new TreeItem<>(new ResponseCodeTab(element));
                cachedKeys = List.copyOf(keys);
            }
            // The strategy runs on every call. The response code strategy only builds into an
            // empty root, so reapplying it to a cached tree adds nothing.
            OverviewStrategyFactory.create(element).applyConfig(cachedTree);
            if (direction == null) {
                cachedTree.getChildren().forEach(node -> collectRows(node, rows, diff, ""));
            } else {
                cachedTree.getChildren().stream()
                    .filter(node -> node.getValue().getFilterKey() == direction.getAllKey())
                    .flatMap(node -> node.getChildren().stream())
                    .forEach(node -> collectRows(node, rows, diff, ""));
            }
        }
        return List.copyOf(rows);
    }
    private void collectRows(TreeItem<OverviewRow> node, List<OverviewColumnSpec> rows, boolean diff, String groupPrefix) {
        OverviewRow value = node.getValue();
        // Only metrics with a known filter key become rows, but the walk still descends into the
        // children of every node.
        if (value instanceof AbstractMetric metric && metric.getFilterKey() != SeoElementFilterKey.UNKNOWN) {
            metric.setCountSupplier(countSupplier);
            OverviewColumnSpec row = toRow(metric, diff);
            // Leaf metrics always appear. A parent metric appears only when it has a position or
            // an error count.
            if (node.getChildren().isEmpty() || row.position() != null || row.errorCount() != null) {
                rows.add(row.withName(groupPrefix + row.name()));
            }
        }
        // Names are prefixed with their ancestors: child B under node A becomes "A: B", and a
        // grandchild C becomes "A: B: C".
        node.getChildren().forEach(child -> collectRows(child, rows, diff,
            groupPrefix + node.getValue().getLocalizedName() + ": "));
    }
    private static OverviewColumnSpec toRow(OverviewRow row, boolean diff) {
        // Diff mode fills current, previous and the change columns and leaves the ratio empty.
        // Otherwise only count and ratio are set.
        return new OverviewColumnSpec(
            row.getLocalizedName(),
            row.getFilterKey(),
            diff ? row.getCurrent() : row.getCount(),
            diff ? null : row.getRatio(),
            diff ? row.getPrevious() : null,
            diff ? row.getDiff() : null,
            diff ? row.getPercentChange() : null,
            diff ? row.getAdded() : null,
            diff ? row.getNew() : null,
            diff ? row.getRemoved() : null,
            diff ? row.getMissing() : null
        );
	}
}
