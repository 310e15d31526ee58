package uk.co.mivotor.seospider.columns;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.custom.search.SpiderCustomSearchConfig;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.ui.cell.CustomSearchUtils;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

/**
 * A {@link Column} to display the number of custom search occurrences.
 */
public final class CustomSearchOccurrencesColumn extends BaseColumn {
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
		title = new FieldId("Custom Search Occurrences");
		// Uses the same translation key as the title occurrences column, so both headers read
		// alike.
		key = Messages.translate("table.column.occurrences");
	}

	/**
	 * The custom search config index.
	 */
	private final int customSearchIndex;

	/**
	 * The custom search config.
	 */
	private final SpiderCustomSearchConfig searchConfig;

	//--------------------------------------
	// Construction
	//--------------------------------------

	/**
	 * Constructor for a new instance of {@link CustomSearchOccurrencesColumn} for the given custom search index.
	 *
	 * @param customSearchIndex the custom search index
	 */
	public CustomSearchOccurrencesColumn(final int customSearchIndex, final SpiderCustomSearchConfig searchConfig) {
		super(title, key);
		this.customSearchIndex = customSearchIndex;
		this.searchConfig = searchConfig;
	}

	/**
	 * Retrieves the {@code OCCURRENCES} of the custom search on the internal link.
	 *
	 * @param data the internal link from which to access and return the {@code OCCURRENCES}
	 * of its custom search
	 * @return the {@code OCCURRENCES} of the custom search on the internal link
	 */
	private Integer countMatches(final AbstractLink data) {
		// Counts matches for the search at this index using the config given at construction.
		return CustomSearchUtils.matchCountFor(customSearchIndex, data, searchConfig);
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

	@Override
	public boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		// Only the parent state is compared; customSearchIndex and searchConfig are not part of
		// equality, so columns for different searches compare equal if their parent state matches.
		return new EqualsBuilder().appendSuper(super.equals(o))
			.isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37)
			.appendSuper(super.hashCode())
			.toHashCode();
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
		return countMatches(data);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object computeValue(final Object userObject) {
		return countMatches((AbstractLink)userObject);
	}
}
