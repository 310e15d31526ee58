package seo.spider.ui;

import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableView;

public final class TreeItemFinder {

    /**
     * Walks the tree from the root, matching each path element against the children's toString
     * values and taking the first match at each level.
     */
    public static <T> Optional<TreeItem<T>> findItem(TreeTableView<T> treeTable, List<String> path) {
		Optional<TreeItem<T>> item = Optional.empty();
		// The path is copied because elements are consumed as the walk proceeds, which leaves the
		// caller's list untouched.
		List<String> pathCopy = new LinkedList<>(path);

		TreeItem<T> current = treeTable.getRoot();
		while (!pathCopy.isEmpty()) {
			String element = pathCopy.remove(0);
			Optional<TreeItem<T>> child = current.getChildren()
				.stream()
				.filter(i -> i.getValue().toString().equals(element))
				.findFirst();

			if (child.isPresent()) {
				if (pathCopy.isEmpty()) {
					item = Optional.of(child.get()); // whole path was found
				} else {
					current = child.get(); // check next level elements
				}
			} else {
				break; // element was not found at the current level so won't be found at further levels
			}
		}
		// An empty path or any unmatched element gives an empty result. The root itself is never
		// returned.
		return item;
	}
}
