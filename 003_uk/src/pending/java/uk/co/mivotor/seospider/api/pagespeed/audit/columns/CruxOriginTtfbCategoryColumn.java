package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnFormatter;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnKind;
import uk.co.mivotor.seospider.api.pagespeed.columns.CruxValueColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.loadingexperience.LoadingExperience;

/**
 * Category label for origin-level CrUX time to first byte.
 */
public final class CruxOriginTtfbCategoryColumn extends CruxValueColumn {

    @Override
    public String getName() {
        // CATEGORY kind with no unit, because the value is a label rather than a time.
        return ColumnFormatter.format("CrUX Origin Time to First Byte", ColumnKind.CATEGORY, null);
    }

    @Override
    public String getKey() {
        return "CrUX Origin Time to First Byte Category";
    }

    @Override
    public int getWidth() {
        return 235;
    }

    @Override
    public DataType getColumnType() {
        return DataType.STRING;
    }

    /**
     * Returns the category string as given, with no mapping or formatting.
     */
    @Nullable
    @Override
    protected Object extractValue(LoadingExperience experience) {
        return experience.getTimeToFirstByteCategory();
    }
}
