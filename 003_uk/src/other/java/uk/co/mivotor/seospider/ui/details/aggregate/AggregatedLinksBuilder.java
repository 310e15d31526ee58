/*
 * Collects the settings for an aggregated links view around one TableGroup and hands them to
 * AggregatedLinksPane, which reads these package-private fields directly while it is being
 * constructed. Every setter returns the builder so calls can be chained. Fields left unset stay
 * null, and the section lists stay empty. Each top or bottom section wraps its filters in a
 * FilterGroup that takes group::getTitle as its title source and null as its third argument.
 */
package uk.co.mivotor.seospider.ui.details.aggregate;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;

import seo.spider.ui.TabStateHolder;

import uk.co.mivotor.seospider.ui.table.FilterGroup;
import uk.co.mivotor.seospider.ui.table.TableFilter;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.ui.controls.DropdownSelector;

public final class AggregatedLinksBuilder<T> {

    final List<FilterGroup<T>> topSections = new ArrayList<>();
    final List<FilterGroup<T>> bottomSections = new ArrayList<>();
    final TableGroup<T> group;
    Node footerNode;
    VoidCallback refreshAction;
    DropdownSelector<?> dropdown;
    TabStateHolder dropdownHandler;

    /**
     * Package-private; in the shown code it is reached through AggregatedLinksPane.create.
     */
    AggregatedLinksBuilder(final TableGroup<T> tableGroup) {
        this.group = tableGroup;
    }

    /**
     * Each call constructs a new AggregatedLinksPane from the builder's current fields and returns
     * only its root node; the pane object itself is not kept.
     */
    public Node build() {
        return new AggregatedLinksPane<T>(this).getRoot();
    }

    public AggregatedLinksBuilder<T> setFooterNode(final Node footerNode) {
        this.footerNode = footerNode;
        return this;
    }

    public AggregatedLinksBuilder<T> addTopSection(final List<TableFilter<T>> filters) {
        topSections.add(new FilterGroup<>(filters, group::getTitle, null));
        return this;
    }

    public AggregatedLinksBuilder<T> addBottomSection(final List<TableFilter<T>> filters) {
        bottomSections.add(new FilterGroup<>(filters, group::getTitle, null));
        return this;
    }

    public AggregatedLinksBuilder<T> setRefreshAction(final VoidCallback action) {
        this.refreshAction = action;
        return this;
    }

    /**
     * The dropdown and its handler are stored as a pair and passed together to the toolbar; this
     * dropdown is separate from the source selector the pane creates itself.
     */
    public AggregatedLinksBuilder<T> setDropdown(final DropdownSelector<?> dropdown, final TabStateHolder handler) {
        this.dropdown = dropdown;
        this.dropdownHandler = handler;
        return this;
    }
}
