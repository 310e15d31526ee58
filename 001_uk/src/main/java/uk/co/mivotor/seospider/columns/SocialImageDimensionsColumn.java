/*
 * Supplies a text column with the image dimensions for one social meta tag type on a link, found
 * through SocialImageHelper and shown with Dimensions.toString. Open Graph types take the og title
 * key and all other types the X card key. The field id embeds the type's value.
 */
package uk.co.mivotor.seospider.columns;

import javax.annotation.Nullable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Dimensions;
import uk.co.mivotor.seospider.data.SocialMetaTag2;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

public final class SocialImageDimensionsColumn extends BaseColumn {

    /**
     * Tag type chosen at construction. It selects the image lookup and takes part in equals and
     * hashCode, so columns for different types are distinct.
     */
    private final SocialMetaTag2 type;

    public SocialImageDimensionsColumn(SocialMetaTag2 type) {
        super(new FieldId("Social " + type.getValue() + " Dimensions"),
                Messages.translate(SocialImageHelper.isOpenGraphImage(type) ? "table.column.og_image_dimensions" : "table.column.x_card_image_dimensions"));
        this.type = type;
    }

    @Override
    public final boolean isNumeric() {
        return false;
    }

    @Override
    public final int getWidth() {
        return 150;
    }

    @Override
    @Nullable
    public final Object extractValue(AbstractLink link) {
        return imageDimensionsFrom(link);
    }

    /**
     * Returns null when no image value is found for the type, leaving the cell empty.
     */
    @Nullable
    private String imageDimensionsFrom(AbstractLink link) {
        return SocialImageHelper.findImageValue(link, type)
                .map(Dimensions::toString)
                .orElse(null);
    }

    @Override
    public final boolean equals(Object o) {
        return this == o || o != null && this.getClass() == o.getClass() && (new EqualsBuilder()).appendSuper(super.equals(o))
                .append(this.type, ((SocialImageDimensionsColumn)o).type)
                .isEquals();
    }

    @Override
    public final int hashCode() {
        return (new HashCodeBuilder(17, 37)).appendSuper(super.hashCode())
                .append(this.type)
                .toHashCode();
    }
}
