/*
 * Supplies an overview column with the media size in bytes from the resource summary of a
 * LighthouseReport, typed INT. getName and getTitle both format the translated media name with
 * ColumnKind.SIZE, and only getTitle adds ColumnUnit.BYTES. format renders the number as a storage
 * size.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueFormatter;
import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.columns.BaseMetricColumn;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnFormatter;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnKind;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnUnit;
import uk.co.mivotor.seospider.api.pagespeed.json.report.LighthouseReport;
import uk.co.mivotor.seospider.messages.Messages;

public final class MediaSizeColumn extends BaseMetricColumn {

    @Override
    public String getName() {
        // No unit is passed here, while getTitle passes ColumnUnit.BYTES for the same name and
        // kind.
        return ColumnFormatter.format(Messages.get("pagespeed.column.media"), ColumnKind.SIZE, null);
    }

    @Override
    public String getKey() {
        return "Media Size";
    }

    @Override
    public String getTitle() {
        // Same call as getName with ColumnUnit.BYTES added, which labels the raw byte value.
        return ColumnFormatter.format(Messages.get("pagespeed.column.media"), ColumnKind.SIZE, ColumnUnit.BYTES);
    }

    @Override
    public int getWidth() {
        return 92;
    }

    @Override
    public PageSpeedCategory getGroup() {
        return PageSpeedCategory.OVERVIEW;
    }

    @Override
    public DataType getColumnType() {
        return DataType.INT;
    }

    @Nullable
    @Override
    protected Object extractRaw(LighthouseReport report) {
        // The size comes from the resource summary, where MediaCountColumn reads its count from
        // the network-requests audit.
        return report.getAudits().getResourceSummary().getMediaSize();
    }

    @Override
    public String format(@Nullable Object value) {
        // Display text only, and the stored value remains the raw byte count from extractRaw.
        return ColumnValueFormatter.formatDigitalStorage(value);
    }
}
