/*
 * Kinds of column, each tied to a message key whose pattern, filled with a value, forms that
 * column's label.
 */
package uk.co.mivotor.seospider.api.pagespeed.columns;

import uk.co.mivotor.seospider.messages.Messages;

public enum ColumnKind {

	TIME("pagespeed.column.time"), SCORE("pagespeed.column.score"), SIZE("pagespeed.column.size"), COUNT("pagespeed.column.count"),
	CATEGORY("pagespeed.column.category");

	private final String labelKey;

	ColumnKind(final String _labelKey) {
		this.labelKey = _labelKey;
	}

	final String withLabel(final String _value) {
		// The key is resolved on each call rather than at class load, with the value passed as the
		// pattern argument.
		return Messages.format(this.labelKey, _value);
	}
}
