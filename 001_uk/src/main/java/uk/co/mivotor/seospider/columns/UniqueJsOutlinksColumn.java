/*
 * Counts, for each crawled link, its unique internal outlinks found via JavaScript, read from the
 * link's outbound link counts. Both value methods route to one static helper, which gives a count
 * only when the crawl config stores internal links.
 */
package uk.co.mivotor.seospider.columns;

import javax.annotation.Nullable;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

public final class UniqueJsOutlinksColumn extends BaseColumn {

	private static FieldId title;
	private static String key;

	static {
		title = new FieldId("Unique JS Outlinks");
		key = Messages.translate("table.column.js_unique_outlinks");
	}

	/**
	 * Returns null, not zero, when storing internal links is off, so the cell shows as blank rather
	 * than as a count of none.
	 */
	private static @Nullable Integer countUniqueJsOutlinks(AbstractLink link) {
		// Read from the link owner's crawl config on every call, so each value follows the current
		// setting.
		final boolean enabled = link.getOwner().getConfig().getCrawlConfig().getStoreInternalLinks();
		if (enabled) {
			return link.getOutboundLinkCounts().getNumJsUniqueInternalOutlinks();
		}

		return null;
	}

	public UniqueJsOutlinksColumn() {
		super(title, key);
	}

	@Override
	public final boolean isNumeric() {
		return true;
	}

	@Override
	public final int getWidth() {
		return 120;
	}

	@Override
	public final @Nullable Object extractValue(AbstractLink data) {
		return countUniqueJsOutlinks(data);
	}

	@Override
	public final @Nullable Object computeValue(Object userObject) {
		// Casts without a check; a row object that is not an AbstractLink throws
		// ClassCastException.
		return countUniqueJsOutlinks((AbstractLink) userObject);
	}
}
