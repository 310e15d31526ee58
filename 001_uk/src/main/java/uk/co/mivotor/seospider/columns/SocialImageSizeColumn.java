/*
 * Shows the byte size of a page's Open Graph or X card image, with one column per social image tag
 * type. SocialImageHelper locates the link's first image tag of that type, and
 * PageSizeColumn.sizeFrom reads the size of the record it resolves to; formatValue turns the
 * integer into a byte-size string. Unlike the fixed-title columns, the title and equality depend
 * on the image type, so columns for different types stay distinct.
 */
package uk.co.mivotor.seospider.columns;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.SocialMetaTag2;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;
import uk.co.mivotor.utils.utils.ByteSizeFormatter;

public final class SocialImageSizeColumn  extends BaseColumn {

	private final SocialMetaTag2 imageType;

	/**
	 * Any type other than OG_IMAGE falls to the X card key, though the title still embeds that
	 * type's own value.
	 */
	public SocialImageSizeColumn(final SocialMetaTag2 imageType) {
		super(new FieldId("Social " + imageType.getValue() + " Size"),
			Messages.translate(SocialImageHelper.isOpenGraphImage(imageType) ? "table.column.og_image_size" : "table.column.x_card_image_size"));
		this.imageType = imageType;
	}

	/**
	 * Null when no tag of this type resolves to a record.
	 */
	private @Nullable Integer getImageSize(final AbstractLink data) {
		return SocialImageHelper.findImageForType(data, imageType)
			.map(PageSizeColumn::sizeFrom)
			.orElse(null);
	}

	@Override
	public final @Nonnull String toDisplayString() {
		return Messages.translate(SocialImageHelper.isOpenGraphImage(imageType)
			? "table.column.og_image_size.export_name"
			: "table.column.x_card_image_size.export_name");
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
	public final boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		final SocialImageSizeColumn that = (SocialImageSizeColumn) o;
		return new EqualsBuilder()
			.appendSuper(super.equals(o))
			.append(imageType, that.imageType)
			.isEquals();
	}

	@Override
	public final int hashCode() {
		return new HashCodeBuilder(17, 37)
			.appendSuper(super.hashCode())
			.append(imageType)
			.toHashCode();
	}

	@Override
	public final @Nullable Object extractValue(final AbstractLink data) {
		return getImageSize(data);
	}

	/**
	 * Assumes a non-null Integer, as getImageSize returns; any other type throws
	 * ClassCastException.
	 */
	@Override
	public final @Nonnull String formatValue(final @Nonnull Object value) {
		return ByteSizeFormatter.format((Integer) value);
	}

	@Override
	public final @Nullable Object computeValue(final Object userObject) {
		return getImageSize((AbstractLink) userObject);
	}
}
