/*
 * Rebuilds a GA4ColumnHeaders set from the checked tree items and hands it to the owner each time
 * the checked list changes. The work is deferred with Platform.runLater. The owner's whole checked
 * list is read again, rather than just the items in the change, so the result always reflects the
 * full current selection.
 */
package uk.co.mivotor.seospider.ui.crawl_config.c.b.b;

import java.util.List;
import java.util.Objects;

import javafx.application.Platform;
import javafx.collections.ListChangeListener;
import javafx.scene.control.TreeItem;

import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeader;
import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeaders;

final class ColumnHeaderChangeListener implements ListChangeListener<TreeItem<seo.spider.f.id142006137>> {
    private id499292051 owner;

    ColumnHeaderChangeListener(id499292051 owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged(Change<? extends TreeItem<seo.spider.f.id142006137>> change) {
        Platform.runLater(() -> {
            // Moves the Change cursor forward, as the ListChangeListener contract requires before
            // the change is read. Nothing below reads it, because the checked items are taken from
            // the owner.
            change.next();
            // Each checked tree item is mapped through id142006137() on its value, and null
            // results are dropped. This means tree items without a header, such as group nodes,
            // add nothing.
            final List<GA4ColumnHeader> items = owner.id247932021.getCheckModel()
                    .getCheckedItems().stream()
                    .map(treeItem -> treeItem.getValue()
                            .id142006137())
                    .filter(Objects::nonNull)
                    .toList();

            final GA4ColumnHeaders ga4ColumnHeaders = new GA4ColumnHeaders();
            for (GA4ColumnHeader item : items) {
                // Each header is passed through GA4ColumnHeader.id1986286646 before it is added,
                // so the set holds those results, not the tree values themselves.
                ga4ColumnHeaders.id1986286646(
                        GA4ColumnHeader.id1986286646(
                                item));
            }

            final GA4ColumnHeaders merged = GA4ColumnHeaders.id1986286646(
                    ga4ColumnHeaders);

            // The owner's id406866189 is updated first and id1432038781 is called only after it,
            // so that call sees the new headers.
            this.owner.id406866189.id1986286646(merged);

            this.owner.id1432038781();
        });
    }
}
