package uk.co.mivotor.seospider.columns;

import java.util.List;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Heading;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.fields.FieldIds;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * {@link Column} for an {@link uk.co.mivotor.seospider.data.AbstractLink} {@link uk.co.mivotor.seospider.data.Heading} length.
 */
public final class H1LengthColumn extends FieldDefinition {

	private static String NAME_FORMAT = "H1-%d Length";

	/**
	 * The index of the {@link uk.co.mivotor.seospider.data.Heading} value from an
	 * {@link uk.co.mivotor.seospider.data.AbstractLink}.
	 */
	private final int index;

	/**
	 * Constructor for a new instance of {@link H1LengthColumn} for the
	 * given index of the {@link uk.co.mivotor.seospider.data.Heading} values.
	 *
	 * @param index the index of the {@link uk.co.mivotor.seospider.data.Heading}
	 * value from an {@link uk.co.mivotor.seospider.data.AbstractLink}
	 */
	public H1LengthColumn(final int index) {
		super(FieldIds.fieldId(NAME_FORMAT, index),
				new H1LengthColumn2()
		);
		this.index = index;
	}

	/**
	 * Retrieves the resource key used to find a translation for this column.
	 *
	 * @return the resource key used to find a translation for this column
	 */
	@Override
	public @Nonnull String getId() {
		return Messages.translate("table.column.h1_length", index);
	}

	/**
	 * Retrieves the length of the <strong><em>H1</em></strong> at this column's index on the
	 * internal link, or {@code null} if the configuration for Heading elements
	 * is disabled.
	 * <p/>
	 * {@code 0} is returned if there is no <strong><em>H1</em></strong> at that index.
	 *
	 * @param data the internal link from which to access and return its
	 * <strong><em>H1</em></strong> length
	 *
	 * @return the length of the <strong><em>H1</em></strong> on the internal link
	 * or {@code null} if the configuration for Heading elements is disabled.
	 */
	private Integer getLength(final AbstractLink data) {
		Integer length = null;
		// Null marks H1 extraction as disabled; 0 marks enabled but no H1 at this index, so the
		// two cases stay distinguishable.
		if (data.getOwner().getConfig().getCrawlConfig().getExtractH1()) {
			length = 0;
			List<Heading> headings = data.getH1s();
			// Index is 1-based: H1LengthColumn(2) reads headings.get(1), and a page with one
			// heading gives 0.
			if (index - 1 < headings.size()) {
				length = headings.get(index - 1).getContent().length();
			}
		}
		return length;
	}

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

		// Only the parent state is compared; index is not part of equality.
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
		return getLength(data);
	}

	@Override
	public final Object computeValue(final Object object) {
		return getLength((AbstractLink) object);
	}
}
