package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

/**
 * A {@link Column} to display the number of title occurrences.
 */
public final class TitleOccurrencesColumn extends BaseColumn {
	//--------------------------------------
	// Fields
	//--------------------------------------

	/**
	 * Column title
	 *
	 * @see BaseColumn#getTitle()
	 */
	private static FieldId title;

	/**
	 * Resource i18n key for this column.
	 *
	 * Retrieve I18N text using
	 * {@code Messages.translate(getKey())}.
	 *
	 * @see BaseColumn#getKey()
	 */
	private static String key;

	static {
		title = new FieldId("Title Occurrences");
		key = Messages.translate("table.column.occurrences");
	}

	//--------------------------------------
	// Construction
	//--------------------------------------

	/**
	 * Constructs this {@link TitleOccurrencesColumn} column.
	 */
	public TitleOccurrencesColumn() {
		super(title, key);
	}

	/**
	 * Retrieves the title occurrences count for the internal link.
	 *
	 * @param data the internal link from which to access and return its title occurrences count
	 * @return the title occurrences count for the internal link
	 */
	private static Integer countOccurrences(final AbstractLink data) {
		// Counts every title on the link, so a page with no title gives 0, never null.
		return data.getTitles().size();
	}

	//--------------------------------------
	// Overrides/Implementations
	//--------------------------------------

	/**
	 * Determines if this {@link Column} is enabled by default.
	 *
	 * @return {@code true} indicating this {@link Column} is enabled by default
	 */
	@Override
	public boolean isNumeric() {
		return true;
	}

	/**
	 * Provides column width.
	 *
	 * @return the column width.
	 */
	@Override
	public int getWidth() {
		return 100;
	}

	/**
	 * Retrieves the value of this {@link Column} for the {@link AbstractLink}.
	 *
	 * @param data the {@link AbstractLink} from which to access and return
	 * its value for this {@link Column}
	 *
	 * @return the value of this {@link Column} for the {@link AbstractLink}
	 */
	@Override
	public Object extractValue(final AbstractLink data) {
		return countOccurrences(data);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object computeValue(final Object userObject) {
		return countOccurrences((AbstractLink) userObject);
	}
}
