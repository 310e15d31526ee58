/*
 * Walks a tree table from its root along a path of display strings, matching each step against the
 * toString of the children's values, and returns the item found at the last step. The result is
 * empty if any step has no match, or if the path itself is empty.
 */
package seo.spider.ui;

import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableView;

public final class TreeItemFinder
{
    public static <T> Optional<TreeItem<T>> find(final TreeTableView<T> treeTable,
        final List<String> path)
    {
        Optional<TreeItem<T>> result = Optional.empty();

        final List<String> remaining = new LinkedList<>(path);
        TreeItem<T> parent = treeTable.getRoot();

        while (!remaining.isEmpty())
        {
            final String element = remaining.remove(0);
            final Optional<TreeItem<T>> match =
                parent.getChildren().stream()
                    .filter(item -> item.getValue().toString().equals(element))
                    .findFirst();

            if(match.isPresent())
            {
                if(remaining.isEmpty())
                {
                    result = Optional.of(match.get());
                }
                else
                {
                    parent = match.get();
                }
            }
            else
            {
                break;
            }
        }

        return result;
    }
}
