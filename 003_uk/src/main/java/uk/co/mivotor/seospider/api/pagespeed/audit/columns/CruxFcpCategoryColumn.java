/*
 * Supplies a CrUX column that shows the First Contentful Paint category as a STRING read from a
 * LoadingExperience. CruxColumn decides when extractCruxValue runs and which experience it
 * receives. This class fixes only the labels, position and value type.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnLabels;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.CruxColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.metric.LoadingExperience;

public final class CruxFcpCategoryColumn extends CruxColumn {

    @Override
    public String localizedName() {
        // The label is built from the metric name with ColumnCategory.CATEGORY and no unit, while
        // title returns the literal English text.
        return ColumnLabels.build("CrUX First Contentful Paint", ColumnCategory.CATEGORY, null);
    }

    @Override
    public String title() {
        return "CrUX First Contentful Paint Category";
    }

    @Override
    public int position() {
        return 252;
    }

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.STRING;
    }

    @Nullable
    @Override
    protected Object extractCruxValue(LoadingExperience experience) {
        // Returns whatever getFcpCategory yields, so a null from it passes on as @Nullable allows.
        return experience.getFcpCategory();
    }
}
