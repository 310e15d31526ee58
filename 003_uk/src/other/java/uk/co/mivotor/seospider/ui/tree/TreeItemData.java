package uk.co.mivotor.seospider.ui.tree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.collections.ObservableList;
import javafx.scene.control.TreeItem;

import seo.spider.ui.LabeledCode;

import uk.co.mivotor.seospider.data.AbstractCacheableData;

/**
 * A wrapper object for data in a tree item.
 */
public final class TreeItemData implements LabeledCode {

    /**
     * The threshold of children before a child index is created.
     */
    private static final int CHILD_INDEX_THRESHOLD = 1000;

    /**
     * The index of children by path component, only present for large sets of children.
     */
    private Map<String, TreeItem<TreeItemData>> childIndex;

    /**
     * The {@link TreeItem}.
     */
    private TreeItem<TreeItemData> treeItem;

    /**
     * The path component.
     */
    private final String pathComponent;

    /**
     * The depth level in the tree. The root starts at -1.
     */
    private final int level;

    /**
     * The {@link AbstractCacheableData}.
     */
    private AbstractCacheableData spiderUrl;

    /**
     * The number of children that are under this directory.
     */
    private final IntegerProperty totalProperty = new SimpleIntegerProperty();

    /**
     * The {@link TreeUrlListener}.
     */
    private final TreeUrlListener treeNodeStats;

    /**
     * Private constructor.
     *
     * @param spiderUrl     the {@link AbstractCacheableData}
     * @param pathComponent the path component
     * @param level         the tree level
     * @param total         the total number of items under this directory
     * @param treeNodeStats the {@link TreeUrlListener}
     */
    private TreeItemData(final AbstractCacheableData spiderUrl, final String pathComponent, final int level, int total,
                         final TreeUrlListener treeNodeStats) {
        this.spiderUrl = spiderUrl;
        this.pathComponent = pathComponent;
        this.level = level;
        this.treeNodeStats = treeNodeStats;
        this.totalProperty.set(total);
    }

    /**
     * Creates a tree item holding new data. The total always starts at 0.
     */
    public static TreeItem<TreeItemData> create(final AbstractCacheableData spiderUrl, final String pathComponent,
                                                final int level, final int total, final TreeUrlListener treeNodeStats) {
        // The total argument is ignored; callers increment the total from 0 as URLs are added.
        final TreeItemData treeItem = new TreeItemData(spiderUrl, pathComponent, level, 0, treeNodeStats);
        TreeItem<TreeItemData> mTreeItem = new TreeItem<>(treeItem);
        // Back-reference used by findChild, addChild and getPathSegments.
        treeItem.treeItem = mTreeItem;
        return mTreeItem;
    }

    /**
     * Finds a tree item by name.
     *
     * @param name the name to search for
     * @return a {@link TreeItem}
     */
    public final TreeItem<TreeItemData> findChild(String name) {
        // Once the index exists it must cover every child; addChild and removeChild keep it
        // complete.
        if (childIndex != null) {
            return childIndex.get(name);
        } else {
            // Linear search for small child lists. Duplicate names can't be ordered, because
            // findAny may return any match.
            return treeItem.getChildren().stream().parallel()
                    .filter(child -> child.getValue().pathComponent.equals(name))
                    .findAny()
                    .orElse(null);
        }
    }

    /**
     * Adds a child tree item and optional index.
     *
     * @param item add a new child
     */
    public final void addChild(TreeItem<TreeItemData> item) {
        // fast lookup map for large sets of children
        final ObservableList<TreeItem<TreeItemData>> children = treeItem.getChildren();
        children.add(item);
        // Built only once, when the size passes 1000. For example, adding the 1001st child indexes
        // all 1001 entries.
        if (children.size() > CHILD_INDEX_THRESHOLD && childIndex == null) {
            childIndex = new HashMap<>();
            for (TreeItem<TreeItemData> child : children) {
                childIndex.put(child.getValue().pathComponent, child);
            }
        }
        if (childIndex != null) {
            childIndex.put(item.getValue().pathComponent, item);
        }
    }

    /**
     * Removes a child.
     *
     * @param item the tree item to remove
     */
    public final void removeChild(TreeItem<TreeItemData> item) {
        // fast lookup map for large sets of children
        final ObservableList<TreeItem<TreeItemData>> children = treeItem.getChildren();
        children.remove(item);
        if (childIndex != null) {
            childIndex.remove(item.getValue().pathComponent);
            // The index is dropped again at 1000 children or fewer, so the small-list scan takes
            // over.
            if (children.size() <= CHILD_INDEX_THRESHOLD) {
                childIndex = null;
            }
        }
    }

    /**
     * Gets a List of directory names.
     *
     * @return a List of directory names
     */
    public final List<String> getPathSegments() {
        final List<String> segments = new ArrayList<>();

        TreeItem<TreeItemData> treeItem = this.treeItem;
        while (treeItem != null) {
            segments.add(treeItem.getValue().pathComponent);
            treeItem = treeItem.getParent();
        }
        // Drops the last entry, which is the root's own component, so the list starts at the first
        // real segment.
        segments.remove(segments.size() - 1);
        Collections.reverse(segments);
        return segments;
    }

    /**
     * Gets the given AbstractCacheableData.
     *
     * @return the AbstractCacheableData
     */
    public final AbstractCacheableData getSpiderUrl() {
        return spiderUrl;
    }

    /**
     * Sets the {@link AbstractCacheableData}.
     *
     * @param spiderUrl the {@link AbstractCacheableData}
     */
    public final void setSpiderUrl(final AbstractCacheableData spiderUrl) {
        this.spiderUrl = spiderUrl;
    }

    /**
     * Gets the name of this tree item.
     *
     * @return a String with the name of this tree item
     */
    @Override
    public final String getName() {
        return pathComponent;
    }

    /**
     * Gets the level.
     *
     * @return an int of the level
     */
    @Override
    public final int getCode() {
        return level;
    }

    /**
     * Gets the {@link TreeUrlListener}.
     *
     * @return a {@link TreeUrlListener}
     */
    public final TreeUrlListener getTreeNodeStats() {
        return treeNodeStats;
    }

    /**
     * Gets the total for this folder.
     *
     * @return an int of the total
     */
    public final int getTotal() {
        return totalProperty.get();
    }

    /**
     * Sets the total for this folder.
     *
     * @param total the total
     */
    public final void setTotal(int total) {
        totalProperty.set(total);
    }

    /**
     * Gets the total property.
     *
     * @return an {@link IntegerProperty}
     */
    public final IntegerProperty totalProperty() {
        return totalProperty;
    }

    /**
     * @return true if this is a directory
     */
    public final boolean isDirectory() {
        return pathComponent.endsWith("/");
    }

    /**
     * Gets the {@link TreeItem}.
     *
     * @return a {@link TreeItem}
     */
    public final TreeItem<TreeItemData> getTreeItem() {
        return treeItem;
    }

    @Override
    public final String toString() {
        return "TreeItemData [" +
                "mSpiderURL=" + spiderUrl +
                ", mPathComponent=" + pathComponent +
                ", mLevel=" + level +
                ", mTreeNodeStats=" + treeNodeStats +
                ", total=" + getTotal() +
                ']';
    }

}
