/*
 * Counts the script entries in the Lighthouse resource summary audit and shows the count as an
 * integer overview column, named from the translated JavaScript label with the COUNT category.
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
 * JavaScript Count
 */
public final class JavascriptCountColumn extends BaseColumn {

    @Override
    public PageSpeedCategory category() {
        return PageSpeedCategory.OVERVIEW;
    }

    @Override
    public String title() {
        return "JavaScript Count";
    }

    @Override
    public String localizedName() {
        // The unit argument is null, so the label carries the COUNT category only.
        return ColumnLabels.build(Messages.translate("pagespeed.column.javascript"), ColumnCategory.COUNT, null);
    }

    @Override
    public int position() {
        return 131;
    }

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.INT;
    }

    @Override
    @Nullable
    protected Object extractValue(LighthouseResult lhr) {
        // getScriptCount is read from the resource summary, not from the network requests audit
        // that the HTML count column uses.
        return lhr.getAudits().getResourceSummary().getScriptCount();
    }
}
