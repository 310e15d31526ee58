/*
 * Supplies the CruxColumn hooks for one column: a fixed English title, a localized label with the
 * category qualifier, a sort position and the extracted value.
 */
package uk.co.mivotor.seospider.api.pagespeed.column.definition;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnLabels;
import uk.co.mivotor.seospider.api.pagespeed.column.CruxColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnCategory;
import uk.co.mivotor.seospider.api.pagespeed.json.metric.LoadingExperience;

/**
 * Page-level CrUX Time to First Byte category, read from LoadingExperience and shown as text.
 */
public final class CruxTtfbCategoryColumn extends CruxColumn {

    @Override
    public final ColumnValueType valueType() {
        return ColumnValueType.STRING;
    }

    @Override
    public final String title() {
        return "CrUX Time to First Byte Category";
    }

    @Override
    public final String localizedName() {
        return ColumnLabels.build("CrUX Time to First Byte", ColumnCategory.CATEGORY, null);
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
