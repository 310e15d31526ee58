/*
 * Base for a table action that registers its results listener with the header model's view info
 * while applied. apply runs prepare before adding the listener, and remove runs undo before
 * removing it.
 */
package uk.co.mivotor.seospider.ui.tableview;

import seo.spider.results.ResultsListener;

import uk.co.mivotor.utils.utils.NumberFormats;

public abstract class TableAction {

	private final TableHeaderModel model;
	private final ResultsListener resultSet;

	protected TableAction(final TableHeaderModel model, ResultsListener resultSet) {
		this.model = model;
		this.resultSet = resultSet;
	}

	public final void apply() {
		prepare();

		model.getViewInfo()
				.addResult(resultSet);
	}

	public final void remove() {
		undo();

		model.getViewInfo()
				.removeResult(resultSet);
	}

	/**
	 * Shows getCount in the footer label using the shared number format.
	 */
	protected final void updateLabel() {
		model.getFooterLabel()
				.setText(NumberFormats.NUMBER_FORMAT.format(getCount()));
	}

	protected abstract void prepare();

	protected abstract void undo();

	protected abstract int getCount();
}
