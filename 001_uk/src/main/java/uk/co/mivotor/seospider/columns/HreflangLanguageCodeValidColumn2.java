package uk.co.mivotor.seospider.columns;

import java.util.List;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.LinkDetails;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.fields.FieldIds;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * {@link Column} for HTTP hreflang language code validity.
 */
public final class HreflangLanguageCodeValidColumn2 extends FieldDefinition {

	private static String NAME_FORMAT = "HTTP hreflang %d Language Code Valid";

	/**
	 * The index of the hreflang value from an object.
	 */
	private final int index;

	/**
	 * Constructor for a new instance of {@link HreflangLanguageCodeValidColumn2} for the given index of the hreflang values.
	 *
	 * @param index the index of the hreflang value from an object
	 */
	public HreflangLanguageCodeValidColumn2(final int index) {
		super(FieldIds.fieldId(NAME_FORMAT, index), new HttpHreflangLanguageCodeValidationGroup());
		this.index = index;
	}

	/**
	 * Retrieves the resource key used to find a translation for this column.
	 *
	 * @return the resource key used to find a translation for this column
	 */
	@Override
	public @Nonnull String getId() {
		return Messages.translate("table.column.http_hreflang_language_code_validation", index);
	}

	/**
	 * Retrieves the language code validity of the hreflang links on the internal link, "Valid", "Invalid" or an empty string.
	 *
	 * @param data the internal link from which to access and return its hreflang language code validity
	 * @return the language code validity of the hreflang links on the internal link, "Valid", "Invalid" or an empty string.
	 */
	private String getValidity(final AbstractLink data) {
		String validity = "";
		List<LinkDetails> details = data.getLinkDetails();
		// Index is 1-based, so index 1 reads the first detail; an index beyond the list yields the
		// empty string.
		if (index - 1 < details.size()) {
			// Validity is read from the follow flag of the link detail at this index: followed
			// means valid.
			validity = details.get(index - 1).isFollow()
					? Messages.translate("hreflang_language_code.valid")
					: Messages.translate("hreflang_language_code.invalid");
		}
		return validity;
	}

	/**
	 * Determines if this {@link Column} is enabled by default.
	 *
	 * @return {@code false} indicating this {@link Column} is not enabled by default
	 */
	@Override
	public boolean isNumeric() {
		return false;
	}

	/**
	 * Provides column width.
	 *
	 * @return the column width.
	 */
	@Override
	public int getWidth() {
		return 400;
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		// Equality rests only on the parent state; index is not compared, so columns differing
		// only by index rely on the parent's field id to tell them apart.
		return new EqualsBuilder().appendSuper(super.equals(o))
			.isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37)
			.appendSuper(super.hashCode())
			.toHashCode();
	}

	@Override
	public final Object extractValue(final AbstractLink data) {
		return getValidity(data);
	}

	@Override
	public final Object computeValue(final Object object) {
		return getValidity((AbstractLink) object);
	}
}
