/*
 * Supplies a numeric column of page size in bytes, displayed through ByteSizeFormatter. Exports
 * use a separate translated name taken from toDisplayString. The static sizeFrom can be used
 * without a column instance.
 */
package uk.co.mivotor.seospider.columns;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;
import uk.co.mivotor.utils.utils.ByteSizeFormatter;

public final class PageSizeColumn extends BaseColumn {

    private static FieldId header = new FieldId("Page Size");
    private static String titleKey = Messages.translate("table.column.size");


    public PageSizeColumn() {
        super(header, titleKey);
    }

    @Nonnull
    @Override
    public final String toDisplayString() {
        return Messages.translate("table.column.size.export_name");
    }

    @Override
    public final boolean isNumeric() {
        return true;
    }

    @Override
    public final int getWidth() {
        return 75;
    }

    @Nullable
    @Override
    public final Object extractValue(AbstractLink link) {
        return sizeFrom(link);
    }

    /**
     * Returns null when page-size extraction is off, so the cell stays empty instead of showing
     * zero bytes.
     */
    @Nullable
    public static Integer sizeFrom(AbstractLink link) {
        Integer size = null;
        if (link.getOwner().getConfig().getCrawlConfig().getExtractPageSize()) {
            size = link.getSizeBytes();
        }
        return size;
    }

    /**
     * The value is cast to Integer, so it must be what sizeFrom produced; any other type throws
     * ClassCastException.
     */
    @Nonnull
    @Override
    public final String formatValue(@Nonnull Object value) {
        Integer size = (Integer) value;
        return ByteSizeFormatter.format(size.intValue());
    }
}
