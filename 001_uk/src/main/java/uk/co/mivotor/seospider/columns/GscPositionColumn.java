/*
 * Numeric table column showing a link's search console position; extractValue and computeValue
 * both read it through gscPositionOf, and formatValue turns the resulting Double into text with
 * two decimals.
 */
package uk.co.mivotor.seospider.columns;

import javax.annotation.Nullable;

import seo.spider.google.searchconsole.RowMetrics;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.utils.fields.FieldId;
import uk.co.mivotor.utils.utils.NumberFormat;

/**
 * Google Search Console position column.
 */
public final class GscPositionColumn extends BaseColumn
{

    private static FieldId title = new FieldId("GSC Position");
    private static String titleKey = Messages.translate("table.column.gsc.position");

    public GscPositionColumn()
    {
        super(title, titleKey);
    }

    private static @Nullable Double gscPositionOf(final AbstractLink target)
    {
        Double pos = RowMetrics.getPosition(target);
        // A missing position and the value -1.0 both become null, so the cell is left empty rather
        // than showing -1; any other value, for example 3.456, is returned unchanged.
        return pos != null && pos != -1.0 ? pos : null;
    }

    @Override
    public boolean isNumeric()
    {
        return true;
    }

    @Override
    public int getWidth()
    {
        return 100;
    }

    @Override
    public @Nullable Object extractValue(final AbstractLink target)
    {
        return gscPositionOf(target);
    }

    @Override
    public String formatValue(final Object value)
    {
        // Expects the Double produced by extractValue; a value of any other type throws
        // ClassCastException here.
        final Double position = (Double) value;
        return NumberFormat.TWO_DEC.format(position);
    }

    @Override
    public @Nullable Object computeValue(final Object target)
    {
        return gscPositionOf((AbstractLink) target);
    }

}
