/*
 * Reports the font transfer size from a Lighthouse result's network requests audit as an integer
 * overview column. extractValue supplies the raw number, and format renders it through
 * formatDigitalStorage.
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
 * Font Size (Bytes)
 */
public final class FontSizeColumn extends BaseColumn {

    @Override
    public PageSpeedCategory category() {
        return PageSpeedCategory.OVERVIEW;
    }

    @Override
    public String title() {
        return "Font Size (Bytes)";
    }

    /**
     * Both names start from the same translated font label and the SIZE category; localizedName
     * passes no unit, while headerName adds BYTES.
     */
    @Override
    public String localizedName() {
        return ColumnLabels.build(Messages.translate("pagespeed.column.font"), ColumnCategory.SIZE, null);
    }

    @Override
    public String headerName() {
        return ColumnLabels.build(Messages.translate("pagespeed.column.font"), ColumnCategory.SIZE, ColumnUnit.BYTES);
    }

    @Override
    public int position() {
        return 83;
    }

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.INT;
    }

    @Override
    @Nullable
    protected Object extractValue(LighthouseResult lhr) {
        // The raw font transfer size is returned unformatted; storage-unit text is added only when
        // format is called.
        return lhr.getAudits().getNetworkRequests().fontTransferSize();
    }

    @Override
    public String format(@Nullable Object value) {
        return ColumnValueFormatter.formatDigitalStorage(value);
    }
}
