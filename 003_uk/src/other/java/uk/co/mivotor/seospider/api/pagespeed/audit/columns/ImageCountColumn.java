/*
 * Supplies an overview column with the image count from the resource summary of a
 * LighthouseResult, typed INT. There are no overrides for header, format or filtering, so
 * BaseColumn's versions apply.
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

public final class ImageCountColumn extends BaseColumn {

    @Override
    public String localizedName() {
        // Combines the translated image name with ColumnCategory.COUNT and no unit, matching
        // MediaCountColumn's pattern.
        return ColumnLabels.build(Messages.translate("pagespeed.column.image"), ColumnCategory.COUNT, null);
    }

    @Override
    public String title() {
        return "Image Count";
    }

    @Override
    public int position() {
        return 103;
    }

    @Override
    public PageSpeedCategory category() {
        return PageSpeedCategory.OVERVIEW;
    }

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.INT;
    }

    @Nullable
    @Override
    protected Object extractValue(LighthouseResult report) {
        // Reads getImageCount from the resource summary, and a null from it passes on as @Nullable
        // allows.
        return report.getAudits().getResourceSummary().getImageCount();
    }
}
