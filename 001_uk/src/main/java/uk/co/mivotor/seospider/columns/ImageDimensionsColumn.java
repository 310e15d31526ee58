/*
 * Supplies a text column that shows a crawled link's image dimensions in their Dimensions toString
 * form. The value is null when the link's optional image info is empty or its dimensions are null,
 * because Optional.map turns a null result into an empty Optional.
 */
package uk.co.mivotor.seospider.columns;

import javax.annotation.Nullable;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Dimensions;
import uk.co.mivotor.seospider.data.ImageInfo;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

public final class ImageDimensionsColumn extends BaseColumn {
    private static FieldId DISPLAY_NAME = new FieldId("Image Dimensions");
    private static String LABEL = Messages.translate("table.column.image_dimensions");

    public ImageDimensionsColumn() {
        super(DISPLAY_NAME, LABEL);
    }

    @Nullable
    private static String readDimensions(AbstractLink link) {
        return link.getImageInfo().map(ImageInfo::getDimensions).map(Dimensions::toString).orElse(null);
    }

    @Override
    public final boolean isNumeric() {
        return false;
    }

    @Override
    public final int getWidth() {
        return 200;
    }

    @Override
    @Nullable
    public final Object extractValue(final AbstractLink obj) {
        return readDimensions(obj);
    }

    @Override
    @Nullable
    public final Object computeValue(final Object obj) {
        // Because of the cast, only AbstractLink arguments are accepted here.
        return readDimensions((AbstractLink) obj);
    }

}
