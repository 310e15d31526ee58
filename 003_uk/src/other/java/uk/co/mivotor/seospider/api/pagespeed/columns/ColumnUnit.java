/*
 * Unit labels for column headers, looked up from messages once, when the enum is initialised.
 */
package uk.co.mivotor.seospider.api.pagespeed.columns;

import uk.co.mivotor.seospider.messages.Messages;

public enum ColumnUnit {

	SEC(Messages.get("timeunit.singular.second.short")), 
	MS(Messages.get("timeunit.singular.millisecond.short")), 
	BYTES(Messages.get("sizeunit.bytes"));

	private final String label;

	ColumnUnit(final String _label) {
		this.label = _label;
	}

	/**
	 * Package-private, so only code in this package can read the label.
	 */
	final String getLabel() {
		return this.label;
	}
}
