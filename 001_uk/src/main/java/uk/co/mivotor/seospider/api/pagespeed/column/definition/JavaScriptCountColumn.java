/*
 * Defines an integer overview column that counts the script requests recorded in the Lighthouse
 * network-requests audit. The label comes from a translated message with the count category.
 */
package uk.co.mivotor.seospider.api.pagespeed.column.definition;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnLabels;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;
import uk.co.mivotor.seospider.i18n.Messages;

public final class JavaScriptCountColumn extends BaseColumn {

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.INT;
    }

    @Override
    public PageSpeedCategory category() {
        return PageSpeedCategory.OVERVIEW;
    }

    @Override
    public String title() {
        return "JavaScript Count";
    }

    @Override
    public int position() {
        return 131;
    }

    @Override
    protected @Nullable Object extractValue(LighthouseResult audits) {
        // Reads the script count from the network requests. This class does not override format,
        // so the count is shown in whatever form the base class gives.
        return audits.getAudits().getNetworkRequests().scriptCount();
    }

    @Override
    public String localizedName() {
        // The null unit argument leaves the label without a unit, because the value is a plain
        // count.
        return ColumnLabels.build(Messages.translate("pagespeed.column.javascript"), ColumnCategory.COUNT, null);
    }
}
