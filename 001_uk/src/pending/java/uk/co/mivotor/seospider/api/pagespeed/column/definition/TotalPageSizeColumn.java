package uk.co.mivotor.seospider.api.pagespeed.column.definition;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnFormatter;
import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedAudit;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnLabels;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;
import uk.co.mivotor.seospider.i18n.I18n;

/**
 * Column showing total bytes downloaded by the page.
 */
public final class TotalPageSizeColumn extends BaseColumn {

    @Override
    public final ColumnValueType getDataType() {
        return ColumnValueType.INT;
    }

    @Override
    public final PageSpeedAudit getSection() {
        return PageSpeedAudit.OVERVIEW;
    }

    @Override
    public final String getTitle() {
        return "Total Page Size";
    }

    @Override
    public final String getHeader() {
        return I18n.translate("pagespeed.column.total_page_size");
    }

    @Override
    public final String getDescription() {
        TotalPageSizeColumn column = this;
        return ColumnLabels.bytesLabel(I18n.translate("pagespeed.column.total_page_size"));
    }

    @Override
    public final int getWidth() {
        return 121;
    }

    @Nullable @Override
    protected final Object extractValue(LighthouseResult psiData) {
        return psiData.getAudits().getDetails().getTotalBytes();
    }

    @Override
    public final String formatValue(@Nullable Object value) {
        return ColumnFormatter.formatDigitalStorage(value);
    }
}
