/*
 * Names the canonical link element indexability column series. A fixed series id goes to the base
 * class on construction, and getName returns a label translated once in the static initialiser, so
 * every instance returns the same string.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.ColumnBasename;
import uk.co.mivotor.utils.fields.FieldSeriesId;

/**
 * The basename of the canonical link element indexability column series.
 */
public final class CanonicalLinkElementIndexabilityColumn extends ColumnBasename {

	private static final FieldSeriesId SERIES_ID;
	private static final String        key;

	static {
		SERIES_ID = new FieldSeriesId("Canonical Link Element Indexability");
		key = Messages.translate("table.column.canonical_link_element_indexability.base");
	}

	public CanonicalLinkElementIndexabilityColumn() {
		super(SERIES_ID);
	}

	@Override
	public final String getName() {
		return key;
	}
}
