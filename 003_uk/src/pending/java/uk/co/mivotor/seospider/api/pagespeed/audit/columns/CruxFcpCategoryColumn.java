package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnFormatter;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnKind;
import uk.co.mivotor.seospider.api.pagespeed.columns.CruxAuditColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.loadingexperience.LoadingExperience;

/**
 * Category label for CrUX first contentful paint.
 */
public final class CruxFcpCategoryColumn extends CruxAuditColumn {

    /**
     * The display name is a literal, not a Messages lookup, so it is not localised.
     */
    @Override
    public String getName() {
        return ColumnFormatter.format("CrUX First Contentful Paint", ColumnKind.CATEGORY, null);
    }

    @Override
    public String getKey() {
        return "CrUX First Contentful Paint Category";
    }

    @Override
    public int getWidth() {
        return 252;
    }

    @Override
    public DataType getColumnType() {
        return DataType.STRING;
    }

    /**
     * Goes through extractAudit from CruxAuditColumn, not extractValue as the CrUX origin columns
     * do.
     */
    @Nullable
    @Override
    protected Object extractAudit(LoadingExperience experience) {
        return experience.getFirstContentfulPaintCategory();
    }
}
