/*
 * Supplies a table column of integers: the item type count taken from a row's raw structured data.
 * The column's title comes from the translated unique-types message key, and the base class calls
 * computeValue for each row.
 */
package seo.spider.columndata;

import java.util.Optional;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.structured.data.raw.RawStructuredData;

public final class UniqueTypesColumn extends AbstractColumnData {

	public UniqueTypesColumn() {
		super("Unique Types",
				Messages.translate("table.column.structured_data.unique_types"), 100);
	}

	@Override
	public final Class<?> getValueType() {
		return Integer.class;
	}

	@Override
	protected final Object computeValue(AbstractLink row) {
		Optional<RawStructuredData> raw = row.getRawStructuredData();
		// Rows without raw structured data report 0, not null.
		int count = 0;
		if (raw.isPresent()) {
			// The value is whatever getItemTypeCount returns, and this column does no counting or
			// deduplication of its own.
			count = raw.get().getItemTypeCount();
		}
		return count;
	}

}
