/*
 * Defines an overview column counting font requests, taken from the network-requests audit of a
 * LighthouseResult and shown as an INT.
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

public final class FontCountColumn extends BaseColumn {

    @Nullable
    @Override
    protected Object extractValue(LighthouseResult report) {
        // The count comes from fontCount on the network-requests audit; getAudits and
        // getNetworkRequests are dereferenced directly, so both must return objects.
        return report.getAudits()
                .getNetworkRequests()
                .fontCount();
    }

    @Override
    public PageSpeedCategory category() {
        return PageSpeedCategory.OVERVIEW;
    }

    @Override
    public String title() {
        return "Font Count";
    }

    @Override
    public String localizedName() {
        // Combines the translated font word with the COUNT category and no unit, while title stays
        // the fixed English key "Font Count".
        return ColumnLabels.build(Messages.translate("pagespeed.column.font"), ColumnCategory.COUNT, null);
    }

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.INT;
    }

    @Override
    public int position() {
        return 93;
    }
}
