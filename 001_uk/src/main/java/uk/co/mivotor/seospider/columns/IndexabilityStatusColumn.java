/*
 * Shows each link's indexability status text as a text column. The text is read from the owner's
 * link store only when indexability extraction is enabled; otherwise the cell is null.
 */
package uk.co.mivotor.seospider.columns;

import javax.annotation.Nullable;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

public final class IndexabilityStatusColumn extends BaseColumn {
	private static FieldId label = new FieldId("Indexability Status");
	/**
	 * Public, and translated once when the class is initialised.
	 */
	public static final String columnKey = Messages.translate("table.column.indexability_status");

	public IndexabilityStatusColumn() {
		super(label, columnKey);
	}

	@Nullable
	private static String indexabilityStatus(AbstractLink link) {
		boolean enableRule = link.getOwner().getConfig().getCrawlConfig().getExtractIndexability();
		// The store is fetched even when the setting is off, but it is queried only when the
		// setting is on.
		var computedStrings = link.getOwner().getLinkStore();
		String indexable = null;
		if (enableRule) {
			indexable = computedStrings.get(link);
		}
		return indexable;
	}

	@Override
	public boolean isNumeric() {
		return false;
	}

	@Override
	public int getWidth() {
		return 200;
	}

	@Nullable
	@Override
	public Object extractValue(AbstractLink link) {
		return indexabilityStatus(link);
	}

	@Nullable
	@Override
	public Object computeValue(Object item) {
		return indexabilityStatus((AbstractLink) item);
	}
}
