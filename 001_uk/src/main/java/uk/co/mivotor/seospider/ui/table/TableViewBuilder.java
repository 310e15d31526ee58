/*
 * Collects the settings for a ToolbarTableView: the source LinkCell, a title, filter groups, an
 * export action, a mode dropdown with its results state, a search config and extra nodes. The
 * fields are package-visible and read directly by ToolbarTableView's constructor when build runs.
 * Any value left unset stays null and is passed on as null, and each setter returns the builder so
 * calls can be chained.
 */
package uk.co.mivotor.seospider.ui.table;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javafx.scene.Node;

import seo.spider.ui.ResultsState;

import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.progress.Action;

public final class TableViewBuilder<T2> {

	final LinkCell<T2> source;
	String title = null;
	SearchConfig<T2> searchConfig = null;
	final List<FilterGroup<T2>> filterPanes = new ArrayList<>();
	Action onChange = null;
	DropDown<?> modeSource = null;
	ResultsState mode = null;
	final List<Node> extraNodes = new ArrayList<>();

	TableViewBuilder(final LinkCell<T2> c) {
		this.source = c;
	}

	/**
	 * Each call builds a new view from the fields' values at that moment, so the builder can keep
	 * changing between builds.
	 */
	public final ToolbarTableView<T2> build() {
		return new ToolbarTableView<>(this);
	}

	public final TableViewBuilder<T2> addNode(final Node n) {
		this.extraNodes.add(n);
		return this;
	}

	public final TableViewBuilder<T2> setTitle(final String x) {
		this.title = x;
		return this;
	}

	public final TableViewBuilder<T2> addFilter(final List<Filter<T2>> xs,
			final Consumer<Filter<T2>> x) {
		// Without a label the group's title is null; that title is also used as the dropdown's id.
		return this.addFilter(xs, x, null);
	}

	public final TableViewBuilder<T2> addFilter(final List<Filter<T2>> xs,
			final Consumer<Filter<T2>> x, final String label) {
		// Groups keep the order they were added in and become the toolbar's left-hand dropdowns in
		// that order, all as single-choice union filters.
		this.filterPanes.add(new FilterGroup<>(xs, x, label));
		return this;
	}

	public final TableViewBuilder<T2> setOnChange(final Action onChange) {
		this.onChange = onChange;
		return this;
	}

	/**
	 * The dropdown and its results state are stored together and later passed to the toolbar
	 * builder as a pair.
	 */
	public final TableViewBuilder<T2> setMode(final DropDown<?> x, final ResultsState y) {
		this.modeSource = x;
		this.mode = y;
		return this;
	}

	public final TableViewBuilder<T2> setSearchConfig(final SearchConfig config) {
		this.searchConfig = config;
		return this;
	}
}
