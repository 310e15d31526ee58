/*
 * Defines an integer column in the overview group for the total bytes transferred, read from the
 * network-requests audit of a Lighthouse result. The header wraps the translated name with
 * ColumnLabels.bytesLabel, while the display name is the plain translation. Values are shown with
 * formatDigitalStorage.
 */
package uk.co.mivotor.seospider.api.pagespeed.column.definition;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnFormatter;
import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnLabels;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Column showing total bytes downloaded by the page.
 */
public final class TotalPageSizeColumn extends BaseColumn {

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
        return "Total Page Size";
    }

    @Override
    public final String localizedName() {
        return Messages.translate("pagespeed.column.total_page_size");
    }

    @Override
    public final String headerName() {
        TotalPageSizeColumn column = this;
        // Builds the header from the same translation key as localizedName() plus a bytes label,
        // so the key must match in both methods.
        return ColumnLabels.bytesLabel(Messages.translate("pagespeed.column.total_page_size"));
    }

    @Override
    public final int position() {
        return 121;
    }

    @Nullable @Override
    protected final Object extractValue(LighthouseResult psiData) {
        // Returns totalTransferSize() from getNetworkRequests(), the same object that
        // MediaSizeColumn reads its media figure from.
        return psiData.getAudits().getNetworkRequests().totalTransferSize();
    }

    @Override
    public final String format(@Nullable Object value) {
        // Turns the raw byte count into display text only; the stored value stays an INT.
        return ColumnFormatter.formatDigitalStorage(value);
    }
}
