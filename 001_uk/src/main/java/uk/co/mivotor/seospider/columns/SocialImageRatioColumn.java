/*
 * Numeric column, 120 wide, that shows the aspect ratio of a page's social image; one instance is
 * built per social meta tag. The tag determines the series id text and chooses between the Open
 * Graph and X card header keys. It also takes part in equals and hashCode, so columns for
 * different tags stay distinct.
 */
package uk.co.mivotor.seospider.columns;

import java.util.OptionalDouble;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Dimensions;
import uk.co.mivotor.seospider.data.SocialMetaTag2;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

public final class SocialImageRatioColumn extends BaseColumn {
    private final SocialMetaTag2 socialImage;

    public SocialImageRatioColumn(final SocialMetaTag2 socialImage) {
        // The field id embeds the tag's value: a tag whose value is V gives the id "Social V
        // Ratio".
        super(new FieldId("Social " + socialImage.getValue() + " Ratio"),
                Messages.translate(SocialImageHelper.isOpenGraphImage(socialImage)
                        ? "table.column.og_image_ratio"
                        : "table.column.x_card_image_ratio")
        );
        this.socialImage = socialImage;
    }

    @Nullable
    private Double computeImageRatio(final AbstractLink link) {
        // Returns null when no image value is found for this tag, or when its dimensions yield no
        // aspect ratio. Either case leaves the cell empty instead of showing a number.
        return SocialImageHelper.findImageValue(link, socialImage)
                .map(Dimensions::aspectRatio)
                .filter(OptionalDouble::isPresent)
                .map(OptionalDouble::getAsDouble)
                .orElse(null);
    }

    @Override
    public final boolean isNumeric() {
        return true;
    }

    @Override
    public final int getWidth() {
        return 120;
    }

    /**
     * Two columns are equal only when the base class agrees and both hold equal social meta tags.
     */
    @Override
    public final boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SocialImageRatioColumn that = (SocialImageRatioColumn) o;

        return new EqualsBuilder()
                .appendSuper(super.equals(o))
                .append(socialImage, that.socialImage)
                .isEquals();
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(17, 37)
                .appendSuper(super.hashCode())
                .append(socialImage)
                .toHashCode();
    }

    @Override
    @Nullable
    public final Object extractValue(final AbstractLink link) {
        return computeImageRatio(link);
    }

    @Nonnull
    @Override
    public final String formatValue(@Nonnull final Object value) {
        Double ratio = (Double) value;
        // Formats the ratio with two decimals followed by ":1", so 1.7777 becomes "1.78:1". The
        // default locale is used, so the decimal separator may differ. The value must be a Double.
        return String.format("%.2f:1", ratio);
    }
}
