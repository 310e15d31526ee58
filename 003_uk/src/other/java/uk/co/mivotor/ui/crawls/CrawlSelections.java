package uk.co.mivotor.ui.crawls;

import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javafx.scene.control.TreeItem;

import seo.spider.ui.SpiderMode;

/**
 * Utility functions for determining state of multi-selection {@link javafx.scene.control.TreeTableView} for crawls. 
 * <br><br>
 *
 */
public final class CrawlSelections {
	
	/**
	 * Get selected items.
	 *
	 * @param crawlTree the {@link CrawlTable}
	 * @return list of {@link TreeItem}
	 */
	public static List<TreeItem<CrawlItem>> getSelectedItems(CrawlTable crawlTree) {
		// Null entries the selection model may report are dropped, so list sizes count only real
		// rows.
		return crawlTree.getTreeTable().getSelectionModel().getSelectedItems().stream()
				.filter(Objects::nonNull)
				.collect(Collectors.toList());
	}
	
	/**
	 * Get selected item.
	 *
	 * @param crawlTree the {@link CrawlTable}
	 * @return {@link TreeItem}
	 */
	public static TreeItem<CrawlItem> getSelectedItem(CrawlTable crawlTree) {
		// This can return null when nothing is selected, and callers then dereference it.
		return crawlTree.getTreeTable().getSelectionModel().getSelectedItem();
	}
	
	/**
	 * State query on single crawl selection. 
	 *
	 * @param crawlTree the {@link CrawlTable}
	 * @return boolean
	 */
	public static boolean isSingleEditable(CrawlTable crawlTree) {
		// The size check comes first, so getSelectedItem is not null when the leaf test runs.
		return getSelectedItems(crawlTree).size() == 1 && getSelectedItem(crawlTree).getValue().isLeaf();
	}
	
	/**
	 * State query on selection size. 
	 *
	 * @param crawlTree the {@link CrawlTable}
	 * @return boolean
	 */
	public static boolean isSingleSelection(CrawlTable crawlTree) {
		return getSelectedItems(crawlTree).size() == 1;
	}
	
	/**
	 * State query on multiple crawl selection. 
	 *
	 * @param crawlTree the {@link CrawlTable}
	 * @return boolean
	 */
	static boolean allSelectedEditable(CrawlTable crawlTree) {
		List<TreeItem<CrawlItem>> selection = getSelectedItems(crawlTree);
		return !selection.isEmpty() && selection.stream()
				.map(TreeItem::getValue)
				.allMatch(CrawlItem::isLeaf);
	}
	
	/**
	 * State query on multiple crawl selection and crawl-type. 
	 *
	 * @param crawlItems the selected {@link CrawlItem}s
	 * @return boolean
	 */
	public static boolean isComparablePair(List<CrawlItem> crawlItems) {
		// Needs exactly two leaves, neither a crawl-diff. For example, one crawl plus one folder
		// gives false.
		Predicate<CrawlItem> filter = i -> i.isLeaf() && i.getProject().getSpiderMode() != SpiderMode.CRAWL_DIFF;
		return crawlItems.size() == 2 && crawlItems.stream().allMatch(filter);
	}
	
	/**
	 * State query on which crawls can be compared 
	 *
	 * @param crawlTree the {@link CrawlTable}
	 * @return {@link Boolean}
	 */
	public static boolean canCompareSelected(CrawlTable crawlTree) {
		final List<CrawlItem> items = getSelectedItems(crawlTree).stream()
				.map(TreeItem::getValue)
				.collect(Collectors.toList());
		return isComparablePair(items);
	}

}
