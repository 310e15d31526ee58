/*
 * Supplies an overview column with the number of media requests, read as an INT from the
 * network-requests audit of a LighthouseResult. No headerName, format or matchesFilter override is
 * present here, so those come from BaseColumn.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnLabels;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnCategory;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;
import uk.co.mivotor.seospider.i18n.Messages;

public final class MediaCountColumn extends BaseColumn {

    @Override
    public String localizedName() {
        // Combines the translated media name with ColumnCategory.COUNT and no unit, the same
        // pattern ImageCountColumn uses with its own key.
        return ColumnLabels.build(Messages.translate("pagespeed.column.media"), ColumnCategory.COUNT, null);
    }

    @Override
    public String title() {
        return "Media Count";
    }

    @Override
    public int position() {
        return 103;
    }

    @Override
    public PageSpeedCategory category() {
        return PageSpeedCategory.OVERVIEW;
    }

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.INT;
    }

    @Nullable
    @Override
    protected Object extractValue(LighthouseResult report) {
        // The count comes from mediaCount on the network-requests audit, while MediaSizeColumn
        // reads its figure from the resource summary.
        return report.getAudits().getNetworkRequests().mediaCount();
    }
}
