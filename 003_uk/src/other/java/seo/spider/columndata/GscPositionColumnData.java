/*
 * Column showing a URL's Google Search Console position as a decimal, read through
 * UrlMetricsReader. The no-argument constructor passes true for enabled.
 */
package seo.spider.columndata;

import seo.spider.google.searchconsole.UrlMetricsReader;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.common.Formats;

public final class GscPositionColumnData  extends AbstractColumnData {

    private static String positionLabel = "Position";

    private static final String positionDescription = Messages.translate("table.column.gsc.position");

    public GscPositionColumnData(boolean enabled) {
        super(positionLabel, positionDescription, positionDescription, 100, enabled);
    }

    public GscPositionColumnData() {
        this(true);
    }

    @Override
    public Class<?> getValueType() {
        return Double.class;
    }

    @Override
    public final String format(Object value) {
        return Formats.DECIMAL.format(value);
    }

    @Override
    protected Object computeValue(AbstractLink data) {
        Double position = UrlMetricsReader.getPosition(data);
        // A null position and a position of -1 both give null, so the cell is left blank and -1 is
        // never displayed.
        if (position == null || position == -1) {
            return null;
        } else {
            return position;
        }
    }
}
