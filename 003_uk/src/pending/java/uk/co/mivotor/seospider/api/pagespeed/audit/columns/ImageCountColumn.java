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
 * Image request count in the Overview group.
 */
public final class ImageCountColumn extends BaseMetricColumn {

    @Override
    public String getName() {
        // COUNT kind with no unit, the same header pattern as MediaCountColumn.
        return ColumnFormatter.format(Messages.get("pagespeed.column.image"), ColumnKind.COUNT, null);
    }

    @Override
    public String getKey() {
        return "Image Count";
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
     * Comes from the resource summary shared by the other Overview count and size columns.
     */
    @Nullable
    @Override
    protected Object extractRaw(LighthouseReport report) {
        return report.getAudits().getResourceSummary().getImageCount();
    }
}
