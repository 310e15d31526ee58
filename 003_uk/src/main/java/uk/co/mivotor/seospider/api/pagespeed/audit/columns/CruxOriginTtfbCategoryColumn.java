/*
 * Supplies an origin-level CrUX column showing the Time to First Byte category as a STRING.
 * extractCruxValue reads it from the LoadingExperience that CruxOriginColumn hands in. The other
 * methods fix labels, position and type.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnLabels;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.CruxOriginColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.metric.LoadingExperience;

public final class CruxOriginTtfbCategoryColumn extends CruxOriginColumn {

    @Override
    public String localizedName() {
        // Built like the other category columns, from the metric name plus ColumnCategory.CATEGORY
        // with no unit, instead of being looked up through a Messages key.
        return ColumnLabels.build("CrUX Origin Time to First Byte", ColumnCategory.CATEGORY, null);
    }

    @Override
    public String title() {
        return "CrUX Origin Time to First Byte Category";
    }

    @Override
    public int position() {
        return 235;
    }

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.STRING;
    }

    @Nullable
    @Override
    protected Object extractCruxValue(LoadingExperience experience) {
        // The category comes straight from getTtfbCategory, and a null result passes on unchanged.
        return experience.getTtfbCategory();
    }
}
