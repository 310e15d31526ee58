/*
 * Counts the document requests reported by the Lighthouse network requests audit and shows the
 * count as an integer overview column. Its name is built from the translated HTML label with the
 * COUNT category and no unit.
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

/**
 * HTML Count
 */
public final class HtmlCountColumn extends BaseColumn {

    @Override
    public PageSpeedCategory category() {
        return PageSpeedCategory.OVERVIEW;
    }

    @Override
    public String title() {
        return "HTML Count";
    }

    @Override
    public String localizedName() {
        return ColumnLabels.build(Messages.translate("pagespeed.column.html"), ColumnCategory.COUNT, null);
    }

    @Override
    public int position() {
        // HtmlSizeColumn returns the same position value, 92.
        return 92;
    }

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.INT;
    }

    @Override
    @Nullable
    protected Object extractValue(LighthouseResult lhr) {
        // documentCount comes from the same network requests audit that HtmlSizeColumn reads
        // documentTransferSize from.
        return lhr.getAudits().getNetworkRequests().documentCount();
    }
}
