/*
 * Defines a text column holding the page-level CrUX Interaction to Next Paint category, read from
 * LoadingExperience through the CruxColumn extraction hook.
 */
package uk.co.mivotor.seospider.api.pagespeed.column.definition;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnLabels;
import uk.co.mivotor.seospider.api.pagespeed.column.CruxColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnCategory;
import uk.co.mivotor.seospider.api.pagespeed.json.metric.LoadingExperience;

public final class CruxInpCategoryColumn extends CruxColumn {

    @Override
    public final ColumnValueType valueType() {
        return ColumnValueType.STRING;
    }

    @Override
    public final String title() {
        return "CrUX Interaction to Next Paint Category";
    }

    @Override
    public final String localizedName() {
        return ColumnLabels.build("CrUX Interaction to Next Paint", ColumnCategory.CATEGORY, null);
    }

    @Override
    public final int position() {
        return 235;
    }

    @Nullable @Override
    protected final Object extractCruxValue(LoadingExperience cruxData) {
        return cruxData.getInpCategory();
    }
}
