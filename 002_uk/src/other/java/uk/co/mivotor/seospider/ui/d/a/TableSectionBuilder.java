/*
 * Collects one section's settings through chained setters that each return the builder: a node,
 * groups of left and right items, an extra value, and an optional filter with its text. build
 * passes this builder to a new layout and returns that layout's node, so settings made afterwards
 * are not part of that call.
 */
package uk.co.mivotor.seospider.ui.d.a;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;

import seo.spider.ui.id1277451959;

import uk.co.mivotor.seospider.ui.b.id;
import uk.co.mivotor.seospider.ui.b.id406866189;
import uk.co.mivotor.utils.V.a.id1575318163;
import uk.co.mivotor.utils.q.id142006137;

public final class TableSectionBuilder<T> {

    /**
     * These fields are package-private so the layout can read them directly.
     */
    final TableSection<T> section;
    final List<id<T>> leftItems = new ArrayList<>();
    final List<id<T>> rightItems = new ArrayList<>();
    Node node;
    id142006137 extra;
    id1575318163<?> filter;
    id1277451959 filterText;

    TableSectionBuilder(TableSection<T> section) {
        this.section = section;
    }

    /**
     * Each call creates a new layout and a new node.
     */
    public final Node build() {
        var tl = new TableSectionLayout<T>(this);
        return tl.getNode();
    }

    public final TableSectionBuilder<T> setNode(Node node) {
        this.node = node;
        return this;
    }

    public final TableSectionBuilder<T> addLeftItems(List<id406866189<T>> items) {
        // Each call appends a group, so two calls give two left groups; the section's method
        // reference goes with it and null fills the third argument.
        this.leftItems.add(new id<>(items, this.section::id1986286646, null));
        return this;
    }

    public final TableSectionBuilder<T> addRightItems(List<id406866189<T>> items) {
        this.rightItems.add(new id<>(items, this.section::id1986286646, null));
        return this;
    }

    public final TableSectionBuilder<T> setExtra(id142006137 extra) {
        this.extra = extra;
        return this;
    }

    /**
     * Sets the filter for use with this table.
     * <p>
     * Can be {@code null}.
     */
    public final TableSectionBuilder<T> setFilter(id1575318163<?> filter, id1277451959 text) {
        this.filter = filter;
        this.filterText = text;
        return this;
    }

}
