/*
 * Builds the four numeric tree-table columns of the crawl-comparison site structure: current
 * total, previous baseline, change and percent change. Each column reads its value from the
 * DepthCounter held as a row's stats.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javafx.scene.control.TreeTableColumn;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.treetable.TreeItemData;
import uk.co.mivotor.utils.bg.selection.TreeTableSelectionModel;

final class CrawlDiffColumns extends SiteStructureColumn {
	
	CrawlDiffColumns() {
		super(Messages.translate("overviewpanel.site_structure.previous_urls"), "CrawlDiffSiteStructureColumns");
	}

	/**
	 * Only the current-URLs column is kept in the inherited column field, so it is the one
	 * addSortColumn puts into the view's sort order. The change and percent columns pass their own
	 * cell behaviours, and createColumn appends the selection binder after them.
	 */
	@Override
	public final List<TreeTableColumn<TreeItemData, ?>> createColumns(Map<String, Integer> columnSize,
			TreeTableSelectionModel<TreeItemData> selectionModel) {
		
		List<TreeTableColumn<TreeItemData,?>> columns = new ArrayList<>();
		
		column = createColumn(Messages.translate("crawldiff.tablecolumn.current_urls"), selectionModel, columnSize,
				100, CrawlDiffColumns::nodeOf, DepthCounter::getTotal);
		columns.add(column);
		
		columns.add(createColumn(Messages.translate("crawldiff.tablecolumn.previous_urls"), selectionModel, columnSize,
				100, CrawlDiffColumns::nodeOf, DepthCounter::getBaseline));

		columns.add(createColumn(Messages.translate("crawldiff.tablecolumn.change"), selectionModel, columnSize, 100,
				CrawlDiffColumns::nodeOf, DepthCounter::getDelta, List.of(new StatCellUpdater())));

		columns.add(createColumn(Messages.translate("crawldiff.tablecolumn.change_percent"), selectionModel, columnSize,
				100, CrawlDiffColumns::nodeOf, DepthCounter::getPercentChange, List.of(new StatCellCallback())));
		
		return columns;
	}
	
	/**
	 * Casts the row's stats to DepthCounter, so rows must be built with DepthCounter stats or a
	 * ClassCastException is thrown.
	 */
	private static DepthCounter nodeOf(final TreeItemData w) {
		return (DepthCounter) w.getStats();
	}
	
}
