/*
 * Base for columns that show a value from the nth self-canonical link of a rendered page. The
 * constructor formats the header name and hover text with the one-based position and stores it
 * zero-based. computeValue looks up that link's encoded destination in the owner's data store and
 * passes the entry to the subclass's formatValue.
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.AbstractGenericLink;
import uk.co.mivotor.seospider.data.CanonicalLinks;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * A Column implementation for getting a value associated to the nth linked entry of the current page
 * 
 *
 */
public abstract class IndexedListColumn extends AbstractColumnData {

	/**
	 * Zero-based: position 1 is stored as 0.
	 */
	private int index;

	/**
	 * Constructor
	 */
	protected IndexedListColumn(String namePattern, String hoverUsageTextKey, int elementIndexOneBased) {
		super(String.format(namePattern, elementIndexOneBased),
				Messages.translate(hoverUsageTextKey, elementIndexOneBased),
				hoverUsageTextKey, 135, true);
		this.index = elementIndexOneBased - 1;
	}

	@Override
	public final Class<?> getValueType() {
		return String.class;
	}

	/**
	 * Returns the value for a nth element
	 */
	protected abstract String formatValue(AbstractLink data);

	@Override
	protected final Object computeValue(AbstractLink data) {
		String ret = null;
		// Pages that are not rendered always yield null.
		if (data.getOwner().getPage().getRecord().isRendered()) {
			List<String> items = CanonicalLinks.getSelfCanonicalLinks(data).stream()
					.map(AbstractGenericLink::getEncodedDestination)
					.toList();
			AbstractLink item;
			// With two links and index 2 the bound check fails and null is returned; a destination
			// absent from the entries map also gives null.
			if (index < items.size() && (item = data.getOwner().getDataStore().getEntries().get(items.get(index))) != null)
				ret = formatValue(item);
		}
		return ret;
	}

}
