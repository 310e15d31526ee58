/*
 * Builds the URL tree under a fixed root. Each added link is split into path components, and one
 * node per component is found or created below the root; every node on that path has its total
 * raised and its stats told of the link. Removal walks the same path back up, undoing those counts
 * and pruning nodes left with no children and no link. updateCount tracks net successful adds and
 * removes, and maxDepth holds the deepest level seen since the last clear.
 */
package uk.co.mivotor.seospider.ui.treetable;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.scene.control.TreeItem;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.url.UrlNormalizer;

/**
 * Extracts a tree structure from SpiderURLs.
 * <p>External changes, i.e. modifications in the SpiderURLs, are not reflected.
 *
 */
public final class TreeModel
{
	private final TreeItem<TreeItemData> rootItem;
	private final Supplier<NodeStats> statsSupplier;

	private int updateCount;
	private final IntegerProperty maxDepth = new SimpleIntegerProperty();

	private int expandDepth;
	private Function<AbstractLink, String> pathExtractor = TreeModel::pathOf;

	public TreeModel(final Supplier<NodeStats> statsSupplier, int expandDepth) {
		// The root sits at depth -1, so top-level components get depth 0 and match their loop
		// index in addPath.
		rootItem = TreeItemData.create(null, "Root", -1, 0, statsSupplier.get());
		this.statsSupplier = statsSupplier;
		this.expandDepth = expandDepth;
	}

	/**
	 * Add a SpiderURL to the tree
	 *
	 * @param spiderUrl SpiderURL to add
	 */
	public void addPath(final AbstractLink spiderUrl) {
		final List<String> components = UrlNormalizer.getPathComponents(pathExtractor.apply(spiderUrl));
		// A URL split into three components reaches level 2, so maxDepth becomes at least 2.
		maxDepth.set(Math.max(maxDepth.get(), components.size() - 1));

		TreeItem<TreeItemData> current = rootItem;
		for (int i = 0; i < components.size(); i++) {
			final String pathComponent = components.get(i);
			final boolean isLeaf = i == components.size() - 1;

			TreeItem<TreeItemData> child = current.getValue().getChild(pathComponent);
			if (child == null) {
				child = TreeItemData.create(isLeaf ? spiderUrl : null, pathComponent, i, 0, statsSupplier.get());
				current.getValue().addChild(child);

				// A new child starts expanded only if every ancestor below the root is expanded
				// and its depth is below expandDepth. With expandDepth 2, new nodes at levels 0
				// and 1 open and nodes at level 2 stay closed.
				boolean shouldExpand = true;
				TreeItem<TreeItemData> parent = current;
				while (parent != rootItem) {
					if (!parent.isExpanded()) {
						shouldExpand = false;
						break;
					}
					parent = parent.getParent();
				}
				shouldExpand = shouldExpand && child.getValue().getDepth() < expandDepth;
				if (shouldExpand) {
					child.setExpanded(true);
				}
			} else if (isLeaf) {
				// The node already exists, so as the final component it takes this link, replacing
				// any earlier one.
				child.getValue().setSpiderUrl(spiderUrl);
			}

			TreeItemData childData = child.getValue();
			childData.setTotal(childData.getTotal() + 1);
			childData.getStats().add(spiderUrl);
			current = child;
		}
		updateCount++;
	}

	/**
	 * Remove a SpiderURL from the tree
	 *
	 * @param spiderUrl SpiderURL to remove
	 */
	public void removePath(final AbstractLink spiderUrl) {
		final List<String> components = UrlNormalizer.getPathComponents(pathExtractor.apply(spiderUrl));
		final TreeItem<TreeItemData> child = findItem(rootItem, components);
		// URLs not found in the tree are ignored, and updateCount is left unchanged. A node that
		// holds no link (a path prefix of other URLs, or a URL already removed) is not found either.
		if (child != null && child.getValue().getSpiderUrl() != null) {
			TreeItem<TreeItemData> current = child;
			// Walks from the leaf back up to the top-level node. Each step decrements the parent's
			// total, and the leaf also decrements its own, so each node on the path loses one.
			for (int i = components.size() - 1; i >= 0; i--) {
				TreeItem<TreeItemData> parent = current.getParent();
				final boolean leaf = i == components.size() - 1;
				if (leaf) {
					current.getValue().setSpiderUrl(null);
					current.getValue().setTotal(current.getValue().getTotal() - 1);
				}
				NodeStats stats = current.getValue().getStats();
				String pathComponent = components.get(i);
				stats.remove(spiderUrl);
				// Runs after the child below may have been removed in the previous step, so a
				// folder whose last child just went is pruned too.
				if (current.getChildren().isEmpty() && current.getValue().getSpiderUrl() == null) {
					parent.getValue().removeChild(current);
				}
				parent.getValue().setTotal(parent.getValue().getTotal() - 1);
				current = parent;
			}
			updateCount--;
		}
	}

	public void clear() {
		updateCount = 0;
		rootItem.getChildren().clear();
		maxDepth.set(0);
	}

	public int getUpdateCount() {
		return updateCount;
	}

	public IntegerProperty maxDepthProperty() {
		return maxDepth;
	}

	public TreeItem<TreeItemData> getRoot() {
		return rootItem;
	}

	public void setExpandDepth(int expandDepth) {
		this.expandDepth = expandDepth;
	}

	public void setPathExtractor(Function<AbstractLink, String> pathExtractor) {
		this.pathExtractor = pathExtractor;
	}

	public static TreeItem<TreeItemData> findItem(TreeItem<TreeItemData> root, List<String> path) {
		TreeItem<TreeItemData> current = root;
		int i = 0;
		// An empty path returns root; any missing component ends the walk with null.
		while (current != null && i != path.size()) {
			current = current.getValue().getChild(path.get(i++));
		}
		return current;
	}

	private static String pathOf(AbstractLink spiderUrl) {
		return spiderUrl.getUrl();
	}
}
