/*
 * Defines an integer column in the overview group for the bytes transferred for media, taken from
 * the Lighthouse network-requests audit. The display name and header name are built from the same
 * translated text with the SIZE qualifier. Only the header adds a bytes unit. Cell values are
 * shown through formatDigitalStorage.
 */
package uk.co.mivotor.seospider.api.pagespeed.column.definition;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnFormatter;
import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnLabels;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnUnit;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Column showing total bytes downloaded for media resources.
 */
public final class MediaSizeColumn extends BaseColumn {

    @Override
    public final ColumnValueType valueType() {
        return ColumnValueType.INT;
    }

    @Override
    public final PageSpeedCategory category() {
        return PageSpeedCategory.OVERVIEW;
    }

    @Override
    public final String title() {
        return "Media Size";
    }

    @Override
    public final String localizedName() {
        // Passes SIZE as the category and null as the unit; headerName() differs only by passing
        // ColumnUnit.BYTES.
        return ColumnLabels.build(Messages.translate("pagespeed.column.media"), ColumnCategory.SIZE, null);
    }

    @Override
    public final String headerName() {
        return ColumnLabels.build(Messages.translate("pagespeed.column.media"), ColumnCategory.SIZE, ColumnUnit.BYTES);
    }

    @Override
    public final int position() {
        return 92;
    }

    @Nullable @Override
    protected final Object extractValue(LighthouseResult psiData) {
        // Reads mediaTransferSize() from getNetworkRequests(), the same object TotalPageSizeColumn
        // reads totalTransferSize() from, so both size columns share one source.
        return psiData.getAudits().getNetworkRequests().mediaTransferSize();
    }

    @Override
    public final String format(@Nullable Object value) {
        // Formats the raw byte count only for display; the stored value keeps its INT type.
        return ColumnFormatter.formatDigitalStorage(value);
    }
}
