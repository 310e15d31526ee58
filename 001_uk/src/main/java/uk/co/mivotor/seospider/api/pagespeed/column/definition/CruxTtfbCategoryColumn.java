package uk.co.mivotor.seospider.api.pagespeed.column.definition;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnLabels;
import uk.co.mivotor.seospider.api.pagespeed.column.CruxOriginColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnCategory;
import uk.co.mivotor.seospider.api.pagespeed.json.metric.LoadingExperience;

/**
 * Time to First Byte category on the CruxOriginColumn base rather than CruxColumn. The title and
 * header both name it as an origin metric to match.
 */
public final class CruxTtfbCategoryColumn extends CruxOriginColumn {

    @Override
    public final ColumnValueType valueType() {
        return ColumnValueType.STRING;
    }

    @Override
    public final String title() {
        return "CrUX Origin Time to First Byte Category";
    }

    @Override
    public final String localizedName() {
        return ColumnLabels.build("CrUX Origin Time to First Byte", ColumnCategory.CATEGORY, null);
    }

    @Override
    public final int position() {
        return 235;
    }

    @Nullable @Override
    protected final Object extractCruxValue(LoadingExperience cruxData) {
        return cruxData.getTtfbCategory();
    }
}
