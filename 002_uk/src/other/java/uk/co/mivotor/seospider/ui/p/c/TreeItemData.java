/*
 * Holds the payload of one tree node and a back-reference to the TreeItem that wraps it; create
 * sets that reference, and the child and path methods rely on it. Child lookup by path component
 * scans the children in parallel until a node has more than 1000 children. From then on, addChild
 * builds a HashMap index, removeChild keeps it current, and the index is dropped again once the
 * count falls back to 1000. getPath climbs parent links from this node to the root.
 */
package uk.co.mivotor.seospider.ui.p.c;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.scene.control.TreeItem;

import seo.spider.ui.id1970062486;

/**
 * Data for each node in the tree: the spider URL (if any), the path component the node represents,
 * its depth from the root, its node stats and the URL total shown for it.
 */
public final class TreeItemData implements id1970062486 {

    private static final int CHILD_MAP_THRESHOLD = 1000;

    private TreeItem<TreeItemData> treeItem;
    /**
     * Null while there are 1000 children or fewer; it is keyed by path component, so a later child
     * with the same component replaces the earlier entry.
     */
    private Map<String, TreeItem<TreeItemData>> childMap;

    private uk.co.mivotor.seospider.data.id995128248 spiderUrl;
    private final String pathComponent;
    private final int level;
    private final IntegerProperty total = new SimpleIntegerProperty();
    private final id896187477 stats;

    private TreeItemData(uk.co.mivotor.seospider.data.id995128248 mSpiderURL, String mPathComponent,
            int mLevel, int mTotalChildren, id896187477 mNodeStats) {
        this.spiderUrl = mSpiderURL;
        this.pathComponent = mPathComponent;
        this.level = mLevel;
        this.stats = mNodeStats;
        this.total.set(mTotalChildren);
    }

    public static TreeItem<TreeItemData> create(final uk.co.mivotor.seospider.data.id995128248 url,
            String pathComponent, int level, int total, final id896187477 stats) {
        TreeItemData data = new TreeItemData(url, pathComponent, level, 0, stats);
        TreeItem<TreeItemData> item = new TreeItem<>(data);
        data.treeItem = item;
        return item;
    }

    public TreeItem<TreeItemData> findChild(String pathComponent) {
        // Without the index, findAny on a parallel stream may return any one of several children
        // that share a component, and null when none match.
        final var result = childMap != null ? childMap.get(pathComponent)
                : treeItem.getChildren().stream().parallel().filter(
                                (TreeItem<TreeItemData> child) -> child.getValue().pathComponent.equals(
                                        pathComponent))
                        .findAny()
                        .orElse(null);
        return result;
    }

    public void addChild(TreeItem<TreeItemData> treeItem) {
        final var children = this.treeItem.getChildren();
        children.add(treeItem);
        // Example: adding the 1001st child makes size 1001, so the index is built from all 1001
        // children including the new one, which the next step then puts again with no effect.
        if (children.size() > CHILD_MAP_THRESHOLD && childMap == null) {
            childMap = new HashMap<>();
            for (final TreeItem<TreeItemData> item : children) {
                childMap.put(item.getValue().pathComponent, item);
            }
        }
        if (childMap != null) {
            childMap.put(treeItem.getValue().pathComponent, treeItem);
        }
    }

    public void removeChild(TreeItem<TreeItemData> treeItem) {
        final var children = this.treeItem.getChildren();
        children.remove(treeItem);
        if (childMap != null) {
            childMap.remove(treeItem.getValue().pathComponent);
            // Example: removing one of 1001 children leaves 1000, so the index is dropped and
            // lookups scan again.
            if (children.size() <= CHILD_MAP_THRESHOLD) {
                childMap = null;
            }
        }
    }

    /**
     * Get the path down into the tree from the root until this item.
     *
     * @return The path
     */
    public List<String> getPath() {
        final var path = new ArrayList<String>();
        // Collects components from this node up to the root, whose component comes last. For a
        // node two levels down this gives [c2, c1, root], which is trimmed and reversed to [c1,
        // c2]; called on the root itself, it gives an empty list.
        for (var item = treeItem; item != null; item = item.getParent()) {
            path.add(item.getValue().pathComponent);
        }
        path.remove(path.size() - 1); // remove the root's component
        Collections.reverse(path);
        return path;
    }

    public uk.co.mivotor.seospider.data.id995128248 getSpiderUrl() {
        return this.spiderUrl;
    }

    public void setSpiderUrl(uk.co.mivotor.seospider.data.id995128248 spiderUrl) {
        this.spiderUrl = spiderUrl;
    }

    @Override
    public String id1986286646() {
        return this.pathComponent;
    }

    @Override
    public int id142006137() {
        return this.level;
    }

    public id896187477 getStats() {
        return this.stats;
    }

    public int getTotal() {
        return this.total.get();
    }

    public void setTotal(int total) {
        this.total.set(total);
    }

    public IntegerProperty totalProperty() {
        return this.total;
    }

    public boolean isDirectory() {
        // A node counts as a directory only when its path component ends with a slash.
        return this.pathComponent.endsWith("/");
    }

    public TreeItem<TreeItemData> getTreeItem() {
        return treeItem;
    }

    @Override
    public String toString() {
        return "TreeItemData [mSpiderURL=" + spiderUrl + ", mPathComponent=" + pathComponent
                + ", mLevel=" + level + ", mTreeNodeStats=" + stats + ", total=" + getTotal()
                + "]";
    }
}
