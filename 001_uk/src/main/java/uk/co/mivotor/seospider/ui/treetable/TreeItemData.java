/*
 * Holds the per-node data of the URL tree and links it both ways with its TreeItem, so a node can
 * reach its children and its parent. Children are found by path component: a linear scan serves
 * small child lists, and a HashMap index takes over once a node has more than INDEX_THRESHOLD
 * children. Each node also carries an optional link, its depth, an observable total and a
 * NodeStats object.
 */
package uk.co.mivotor.seospider.ui.treetable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.scene.control.TreeItem;

import seo.spider.ui.TreeNode;
import uk.co.mivotor.seospider.data.AbstractLink;

public final class TreeItemData implements TreeNode {

	/**
	 * With 1001 children, addChild builds the index; removing one child brings the count back to
	 * 1000 and drops the index again.
	 */
	private static final int INDEX_THRESHOLD = 1000;

	private TreeItem<TreeItemData> treeItem;
	private AbstractLink spiderUrl;
	private final String pathComponent;
	private final int level;

	/**
	 * Null until the child list grows past INDEX_THRESHOLD. When present, it is keyed by
	 * pathComponent and kept up to date by addChild and removeChild.
	 */
	private Map<String, TreeItem<TreeItemData>> childIndex;
	private final IntegerProperty totalCount = new SimpleIntegerProperty();
	private final NodeStats stats;

	private TreeItemData(AbstractLink spiderUrl, String pathComponent, int level,
						   int total, NodeStats stats) {
		this.spiderUrl = spiderUrl;
		this.pathComponent = pathComponent;
		this.level = level;
		this.stats = stats;
		this.totalCount.set(total);
	}

	public static TreeItem<TreeItemData> create(AbstractLink spiderUrl, String pathComponent, int level,
												int total, NodeStats stats) {
		// The data and its TreeItem point at each other; getChild, addChild, removeChild and
		// getPath all rely on treeItem being set here.
		final TreeItemData itemData = new TreeItemData(spiderUrl, pathComponent, level, 0, stats);
		final TreeItem<TreeItemData> treeItem = new TreeItem<>(itemData);
		itemData.treeItem = treeItem;
		return treeItem;
	}

	public TreeItem<TreeItemData> getChild(final String expectedPathComponent) {
		if (childIndex != null) {
			return childIndex.get(expectedPathComponent);
		} else {
			// If two children share a path component, findAny may return either one, while the
			// index keeps the last one put.
			return treeItem.getChildren().stream().parallel()
					.filter(t -> Objects.equals(t.getValue().pathComponent, expectedPathComponent))
					.findAny().orElse(null);
		}
	}

	public void addChild(TreeItem<TreeItemData> child) {
		final List<TreeItem<TreeItemData>> childList = treeItem.getChildren();
		childList.add(child);
		// Building the index adds every child, including the new one, so the put below rewrites
		// the same entry.
		if (childList.size() > INDEX_THRESHOLD && childIndex == null) {
			childIndex = new HashMap<>();
			for (final TreeItem<TreeItemData> item : childList) {
				childIndex.put(item.getValue().pathComponent, item);
			}
		}
		if (childIndex != null) {
			childIndex.put(child.getValue().pathComponent, child);
		}
	}

	public void removeChild(TreeItem<TreeItemData> child) {
		final List<TreeItem<TreeItemData>> childList = treeItem.getChildren();
		childList.remove(child);
		if (childIndex != null) {
			childIndex.remove(child.getValue().pathComponent);
			if (childList.size() <= INDEX_THRESHOLD) {
				childIndex = null;
			}
		}
	}

	public List<String> getPath() {
		final List<String> path = new ArrayList<>();
		TreeItem<TreeItemData> current = treeItem;
		while (current != null) {
			path.add(current.getValue().pathComponent);
			current = current.getParent();
		}
		// Drops the root's own component, then reverses the list, so a node at depth 2 yields its
		// level-0, level-1 and level-2 components in that order.
		path.remove(path.size()-1);
		Collections.reverse(path);
		return path;
	}

	public AbstractLink getSpiderUrl()
	{
		return spiderUrl;
	}

	public void setSpiderUrl(AbstractLink spiderUrl)
	{
		this.spiderUrl = spiderUrl;
	}

	@Override
	public String getName()
	{
		return pathComponent;
	}

	@Override
	public int getDepth()
	{
		return level;
	}

	public NodeStats getStats()
	{
		return stats;
	}

	public int getTotal()
	{
		return totalCount.get();
	}

	public void setTotal(int total)
	{
		totalCount.set(total);
	}

	public IntegerProperty totalProperty()
	{
		return totalCount;
	}

	public boolean isFolder()
	{
		return pathComponent.endsWith("/");
	}

	public TreeItem<TreeItemData> getTreeItem() {
		return treeItem;
	}

	@Override
	public String toString()
	{
		return "TreeItemData [" +
				"mSpiderURL=" + spiderUrl +
				", mPathComponent=" + pathComponent +
				", mLevel=" + level +
				", mTreeNodeStats=" + stats +
				", total=" + getTotal() +
				']';
	}
}
