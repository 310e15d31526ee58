/*
 * Shows the transfer size of document requests from the Lighthouse network requests audit as an
 * integer overview column. extractValue supplies the raw number, and format renders it as digital
 * storage text.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueFormatter;
import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnLabels;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnUnit;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * HTML Size
 */
public final class HtmlSizeColumn extends BaseColumn {

    @Override
    public PageSpeedCategory category() {
        return PageSpeedCategory.OVERVIEW;
    }

    @Override
    public String title() {
        return "HTML Size";
    }

    /**
     * The plain name carries the SIZE category without a unit; headerName below appends BYTES to
     * the same translated HTML label.
     */
    @Override
    public String localizedName() {
        return ColumnLabels.build(Messages.translate("pagespeed.column.html"), ColumnCategory.SIZE, null);
    }

    @Override
    public String headerName() {
        return ColumnLabels.build(Messages.translate("pagespeed.column.html"), ColumnCategory.SIZE, ColumnUnit.BYTES);
    }

    @Override
    public int position() {
        // Shares position 92 with HtmlCountColumn.
        return 92;
    }

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.INT;
    }

    @Override
    @Nullable
    protected Object extractValue(LighthouseResult lhr) {
        // Returns the unformatted document transfer size; no conversion to storage text happens
        // until format is invoked.
        return lhr.getAudits().getNetworkRequests().documentTransferSize();
    }

    @Override
    public String format(@Nullable Object value) {
        return ColumnValueFormatter.formatDigitalStorage(value);
    }
}
