package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.columns.BaseMetricColumn;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnFormatter;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnKind;
import uk.co.mivotor.seospider.api.pagespeed.json.report.LighthouseReport;
import uk.co.mivotor.seospider.messages.Messages;

/**
 * Media request count for the Overview group.
 */
public final class MediaCountColumn extends BaseMetricColumn {

    @Override
    public String getName() {
        // Passes the COUNT kind and no unit, so the header carries no unit suffix. MediaSizeColumn
        // builds its header from the same message with SIZE.
        return ColumnFormatter.format(Messages.get("pagespeed.column.media"), ColumnKind.COUNT, null);
    }

    @Override
    public String getKey() {
        return "Media Count";
    }

    @Override
    public int getWidth() {
        return 103;
    }

    @Override
    public PageSpeedCategory getGroup() {
        return PageSpeedCategory.OVERVIEW;
    }

    @Override
    public DataType getColumnType() {
        return DataType.INT;
    }

    /**
     * Shares the resource summary source with MediaSizeColumn, so the two columns describe the
     * same set of media requests.
     */
    @Nullable
    @Override
    protected Object extractRaw(LighthouseReport report) {
        return report.getAudits().getResourceSummary().getMediaCount();
    }
}
