package uk.co.mivotor.seospider.ui.tree;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.scene.control.TreeItem;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.url.UrlUtils;

/**
 * Responsible for creating a tree view of URLs.
 */
public final class TreeBuilder {

    /**
     * The {@link TreeUrlListener} supplier.
     */
    private final Supplier<TreeUrlListener> statsFactory;

    /**
     * The root {@link TreeItem}.
     */
    private final TreeItem<TreeItemData> root;

    /**
     * The number of URLs added.
     */
    private int addedCount;

    /**
     * The max auto expand level.
     */
    private int maxAutoExpandLevel;

    /**
     * The max path depth.
     */
    private final IntegerProperty maxDepth = new SimpleIntegerProperty();

    /**
     * The function to extract the URL paths used by this tree.
     */
    private Function<AbstractCacheableData, String> pathExtractor = TreeBuilder::pathOf;

    /**
     * Constructor for {@link TreeBuilder}.
     *
     * @param statsFactory      the {@link TreeUrlListener} supplier
     * @param maxAutoExpandLevel the maximum level that a tree should auto expand to
     */
    public TreeBuilder(Supplier<TreeUrlListener> statsFactory, int maxAutoExpandLevel) {
        this.root = TreeItemData.create(null, "Root", -1, 0, statsFactory.get());
        this.statsFactory = statsFactory;
        this.maxAutoExpandLevel = maxAutoExpandLevel;
    }

    /**
     * Adds a URL to the tree, creating any missing items along its path.
     *
     * @param spiderUrl the URL string to be added to the tree
     */
    public final void addUrl(final AbstractCacheableData spiderUrl) {
        final String directory = pathExtractor.apply(spiderUrl);
        final List<String> pathComponents = UrlUtils.getPathComponents(directory);

        // Depth is counted from 0. For example, a URL with 3 components sets the depth to at least
        // 2. The depth is never lowered on removal, only by clear.
        maxDepth.set(Math.max(maxDepth.get(), pathComponents.size() - 1));

        TreeItem<TreeItemData> parent = root;
        for (int i = 0; i < pathComponents.size(); i++) {
            final String pathComponent = pathComponents.get(i);
            TreeItem<TreeItemData> child;
            final boolean leaf = i == pathComponents.size() - 1;
            // An item that already exists as an interior directory can become a leaf by receiving
            // the URL.
            if ((child = parent.getValue().findChild(pathComponent)) == null) {
                child = TreeItemData.create(leaf ? spiderUrl : null, pathComponent, i, 0, statsFactory.get());
                parent.getValue().addChild(child);

                // only auto expand when all ancestors below the root are expanded
                boolean expanded = true;
                TreeItem<TreeItemData> p = parent;
                while (p != root) {
                    if (!p.isExpanded()) {
                        expanded = false;
                        break;
                    }
                    p = p.getParent();
                }

                // The level equals the component index, so maxAutoExpandLevel 2 auto-expands the
                // items at index 0 and 1.
                if (expanded && child.getValue().getCode() < maxAutoExpandLevel) {
                    child.setExpanded(true);
                }

            } else if (leaf) {
                child.getValue().setSpiderUrl(spiderUrl);
            }

            // Every item on the path counts this URL, so a directory's total is the number of URLs
            // beneath it, including itself.
            child.getValue().setTotal(child.getValue().getTotal() + 1);

            child.getValue().getTreeNodeStats().onUrlAdded(spiderUrl);

            parent = child;
        }
        addedCount++;
    }

    /**
     * Removes a URL from the tree, pruning items that become empty.
     *
     * @param spiderUrl the URL string to be removed from the tree
     */
    public final void removeUrl(final AbstractCacheableData spiderUrl) {
        final String directory = pathExtractor.apply(spiderUrl);
        final List<String> pathComponents = UrlUtils.getPathComponents(directory);

        final TreeItem<TreeItemData> item = findItem(root, pathComponents);
        if (item == null) {
            return;
        }

        // traverse back up the tree, updating and removing leaf nodes
        TreeItem<TreeItemData> child = item;
        // Walks from the leaf up to the root's direct child. Each step decrements the parent's
        // total, and the leaf's own total is decremented first.
        for (int i = pathComponents.size() - 1; i >= 0; i--) {
            TreeItem<TreeItemData> parent = child.getParent();
            final boolean leaf = i == pathComponents.size() - 1;
            if (leaf) {
                child.getValue().setSpiderUrl(null);
                child.getValue().setTotal(child.getValue().getTotal() - 1);
            }

            final TreeUrlListener listener = child.getValue().getTreeNodeStats();

            final String pathComponent = pathComponents.get(i);

            listener.onUrlRemoved(spiderUrl);

            // remove an empty leaf node
            if (child.getChildren().isEmpty() && child.getValue().getSpiderUrl() == null) {
                parent.getValue().removeChild(child);
            }

            parent.getValue().setTotal(parent.getValue().getTotal() - 1);
            child = parent;
        }
        addedCount--;
    }

    /**
     * Removes all URLs from the tree.
     */
    public final void clear() {
        addedCount = 0;
        root.getChildren().clear();
        maxDepth.set(0);
    }

    /**
     * Gets the number of added URLs.
     *
     * @return an int of the added URLs
     */
    public final int getAddedCount() {
        return addedCount;
    }

    /**
     * Gets the maximum depth.
     *
     * @return an {@link IntegerProperty}
     */
    public final IntegerProperty depthProperty() {
        return maxDepth;
    }

    /**
     * Gets the root{@link TreeItem}.
     *
     * @return a {@link TreeItem}
     */
    public final TreeItem<TreeItemData> getRoot() {
        return root;
    }

    /**
     * Sets the new max auto expand level.
     *
     * @param maxAutoExpandLevel the max auto expand level
     */
    public final void setMaxAutoExpandLevel(final int maxAutoExpandLevel) {
        this.maxAutoExpandLevel = maxAutoExpandLevel;
    }

    /**
     * Sets the URL path extractor used by this tree.
     *
     * @param pathExtractor the URL path extractor
     */
    public final void setPathExtractor(final Function<AbstractCacheableData, String> pathExtractor) {
        this.pathExtractor = pathExtractor;
    }

    /**
     * Finds the tree item at the given path below the root.
     *
     * @param root           the root
     * @param pathComponents the path components to look for down the tree
     * @return the {@link TreeItem} at the given path, or null
     */
    public static TreeItem<TreeItemData> findItem(final TreeItem<TreeItemData> root, final List<String> pathComponents) {
        TreeItem<TreeItemData> child = root;
        int x = 0;
        // Returns null as soon as a component is missing. An empty list returns the root itself.
        while (child != null && x != pathComponents.size()) {
            child = child.getValue().findChild(pathComponents.get(x++));
        }
        return child;
    }

    /**
     * The default path extractor used when the tree is a general URL tree.
     *
     * @param url The URL to find a (sub-)path of
     * @return The (sub-)path
     */
    private static String pathOf(AbstractCacheableData url) {
        return url.getUrl();
    }

}
