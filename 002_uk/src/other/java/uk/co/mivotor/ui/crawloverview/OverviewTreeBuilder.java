/*
 * Builds the lazily filled tree under an element's root node and gives the label path from an
 * element down to one filter key. Both methods rely on a lookup that maps keys to categories, and
 * categories to their own key and to their list of keys. Each orElseThrow there throws
 * NoSuchElementException when a mapping is missing.
 */
package uk.co.mivotor.ui.crawloverview;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.TreeItem;

import seo.spider.seoelements.SeoElementFilterKey;

public final class OverviewTreeBuilder implements id995128248 {
    @Override
    public final List<String> id1986286646(seo.spider.seoelements.id element, SeoElementFilterKey key) {
        uk.co.mivotor.seospider.c.id896187477 category =
            uk.co.mivotor.seospider.c.id406866189.id1986286646(key).orElseThrow();
        List<String> items = new ArrayList<>();

        items.add(element.id1986286646());

        if (category == uk.co.mivotor.seospider.c.id896187477.OVERVIEW) {
            items.add(category.id1986286646());
        } else {
            SeoElementFilterKey overviewKey = uk.co.mivotor.seospider.c.id406866189.id142006137(category).orElseThrow();
            if (overviewKey != key) {
                items.add(overviewKey.id1986286646());
            }
        }

        items.add(key.id1986286646());

        return items;
    }

    @Override
    public final void id1986286646(TreeItem<id185793919> root) {
        // children are only built once
        if (!root.getChildren().isEmpty()) {
            return;
        }

        final seo.spider.seoelements.id element = root.getValue().id2017611188();

        // The OVERVIEW node is added first, so it stays the first child, and it is built with
        // ACCESSIBILITY_ALL as its key.
        TreeItem<id185793919> overviewNode = new TreeItem<>(
            new id2127871556(
                uk.co.mivotor.seospider.c.id896187477.OVERVIEW.id1986286646(),
                uk.co.mivotor.seospider.c.id896187477.OVERVIEW.id142006137(),
                element,
                SeoElementFilterKey.ACCESSIBILITY_ALL
            )
        );

        // Every node built here starts collapsed.
        overviewNode.setExpanded(false);

        root.getChildren().add(overviewNode);

        // The overview filters become children of the overview node with no key excluded, unlike
        // in the category loop below.
        for (final SeoElementFilterKey filterKey : uk.co.mivotor.seospider.c.id406866189.id1986286646(
                uk.co.mivotor.seospider.c.id896187477.OVERVIEW)) {
            id406866189 filterItem = id990626564.id1986286646(element, filterKey);

            TreeItem<id185793919> filterNode = new TreeItem<>(filterItem);

            overviewNode.getChildren().add(filterNode);
        }

        // Categories follow OVERVIEW in the order id185793919 returns them, and each becomes a
        // node built from the category's own key.
        for (uk.co.mivotor.seospider.c.id896187477 category : uk.co.mivotor.seospider.c.id896187477.id185793919()) {
            SeoElementFilterKey categoryKey = uk.co.mivotor.seospider.c.id406866189.id142006137(category).orElseThrow();

            TreeItem<id185793919> categoryNode = new TreeItem<>(
                new id2127871556(
                    categoryKey.id1986286646(),
                    categoryKey.id142006137(),
                    element,
                    categoryKey
                )
            );
            categoryNode.setExpanded(false);

            root.getChildren().add(categoryNode);

            // the category's own key is represented by the category node itself
            for (final SeoElementFilterKey filterKey : uk.co.mivotor.seospider.c.id406866189.id1986286646(category)) {
                if (filterKey != categoryKey) {
                    id406866189 filterItem = id990626564.id1986286646(element, filterKey);

                    TreeItem<id185793919> filterNode = new TreeItem<>(filterItem);

                    categoryNode.getChildren().add(filterNode);
                }
            }
        }
    }
}
