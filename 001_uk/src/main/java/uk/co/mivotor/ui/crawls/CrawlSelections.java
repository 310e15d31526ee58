package uk.co.mivotor.ui.crawls;

import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javafx.scene.control.TreeItem;

import seo.spider.ui.SpiderMode;

/**
 * Public static methods for extracting various CrawlTable selections and related information.
 */
public final class CrawlSelections
{

	/**
	 * Helper to determine the selected items.
	 */
	public static List<TreeItem<CrawlTableNodeData>> selectedItems(CrawlTable crawlTable)
	{
		// Null entries are removed, so the size checks below count only real tree items.
		return crawlTable.getTreeTable().getSelectionModel().getSelectedItems().stream().filter(Objects::nonNull).collect(Collectors.toList());
	}

	/**
	 * Helper to determine the selected item.
	 */
	public static TreeItem<CrawlTableNodeData> selectedItem(CrawlTable crawlTable)
	{
		return crawlTable.getTreeTable().getSelectionModel().getSelectedItem();
	}

	/**
	 * Return true if a single crawl node (a node with a key) is selected.
	 */
	public static boolean isSingleFolderSelected(final CrawlTable crawlTable)
	{
		// Because of the size check, selectedItem is only read when exactly one item is selected.
		if (CrawlSelections.selectedItems(crawlTable).size() == 1 && selectedItem(crawlTable).getValue().hasKey())
		{
			return true;
		}
		return false;
	}

	/**
	 * Return true if only one tree item is selected.
	 */
	public static boolean isSingleSelected(CrawlTable crawlTable)
	{
		if (selectedItems(crawlTable).size() == 1)
		{
			return true;
		}
		return false;
	}

	/**
	 * Return true if the selection is not empty and every selected node has a key.
	 */
	static boolean allSelectedFolders(CrawlTable crawlTable)
	{
		final List<TreeItem<CrawlTableNodeData>> selectedItems = selectedItems(crawlTable);
		// An empty selection returns false, even though allMatch on an empty stream would return
		// true.
		if (!selectedItems.isEmpty() && selectedItems.stream().map(TreeItem::getValue).allMatch(CrawlTableNodeData::hasKey))
		{
			return true;
		}
		return false;
	}

	/**
	 * Function to filter for {@link CrawlTableNodeData} items that are crawl leaf nodes and not {@link SpiderMode#CRAWL_DIFF}
	 */
	private static final Predicate<CrawlTableNodeData> singleCrawlNodeFilter = node ->
	node.hasKey() && node.getKey().getSpiderMode() != SpiderMode.CRAWL_DIFF;

	/**
	 * @param selectedNodes List of selected node values
	 * @return
	 * this returns true if
	 * 1. the size is <tt>2</tt>
	 * 2. all the items are crawl leaf nodes (i.e. have a key) and
	 * not crawl diffs.
	 */
	public static boolean canCompare(List<CrawlTableNodeData> selectedNodes)
	{
		// Exactly two is required; selecting three or more also disables comparing.
		if (selectedNodes.size() != 2 || !selectedNodes.stream().allMatch(singleCrawlNodeFilter))
		{
			return false;
		}
		return true;
	}

	/**
	 * This returns true if the following conditions hold for the currently selected
	 * nodes in {@link CrawlTable}:
	 * <ol>
	 * <li>the size is <tt>2</tt>
	 * <li>all the items are crawl leaf nodes (i.e. have a key) and
	 * not crawl diffs.
	 * </ol>
	 *
	 * @param crawlTable the crawl table to inspect for state.
	 */
	public static boolean canCompareSelected(CrawlTable crawlTable)
	{
		return canCompare(selectedItems(crawlTable).stream().map(TreeItem::getValue).collect(Collectors.toList()));
	}
}
