/*
 * Numeric column for a link's Search Console click-through rate. The cell is blank when no rate is
 * known, and values are rendered through the shared two-decimal formatter.
 */
package uk.co.mivotor.seospider.columns;

import javax.annotation.Nullable;

import seo.spider.google.searchconsole.RowMetrics;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;
import uk.co.mivotor.utils.utils.NumberFormat;

public final class GscCtrColumn extends BaseColumn {
    static private FieldId title = new FieldId("GSC CTR");
    static private String labelKey = Messages.translate("table.column.gsc.click_through_rate");

    public GscCtrColumn() {
        super(title, labelKey);
    }

    @Nullable
    private static Double getGscCtr(AbstractLink link) {
        // Both a null rate and the marker value map to null, which gives an empty cell.
        Double ctr = RowMetrics.getClickThroughRate(link);
        // -1 marks missing search data
        return ((ctr != null) && (ctr.doubleValue() != -1.0)) ? ctr : null;
    }

    @Override
    public boolean isNumeric() {
        return true;
    }

    @Override
    public int getWidth() {
        return 100;
    }

    @Nullable
    @Override
    public Object extractValue(AbstractLink link) {
        return getGscCtr(link);
    }

    @Override
    public String formatValue(Object numberObj) {
        // The cast expects a value produced by extractValue; any argument that is not a Double
        // throws ClassCastException.
        Double number = (Double) numberObj;
        return NumberFormat.TWO_DEC.format(number);
    }
}
