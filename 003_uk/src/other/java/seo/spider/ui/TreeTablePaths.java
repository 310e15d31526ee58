/*
 * Finds a tree-table row by a path of display strings, descending from the root one level per
 * segment.
 */
package seo.spider.ui;

import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableView;

public final class TreeTablePaths {
    public static <T> Optional<TreeItem<T>> findTreeItem(TreeTableView<T> tree, List<String> remainingSegments) {
        Optional result = Optional.empty();
        List segments = new LinkedList(remainingSegments);
        TreeItem<T> currentTreeItem = tree.getRoot();

        // Each segment is matched against the children's values as strings, taking the first
        // match; any unmatched segment ends the search with an empty result, and an empty path
        // also returns empty rather than the root.
        while (!segments.isEmpty()) {
            String segment = (String) segments.remove(0);
            Optional<TreeItem<T>> node = currentTreeItem.getChildren().stream().filter((item) -> {
                return item.getValue().toString().equals(segment);
            }).findFirst();
            if (!node.isPresent()) {
                break;
            }

            if (segments.isEmpty()) {
                result = Optional.of(node.get());
            } else {
                currentTreeItem = node.get();
            }
        }

        return result;
    }
}
