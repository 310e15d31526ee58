/*
 * Column for the number of image requests reported by the network requests audit, an integer in
 * the OVERVIEW category at position 103.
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

public final class ImageCountColumn extends BaseColumn {
    @Override
    public final ColumnValueType valueType() {
        return ColumnValueType.INT;
    }

    @Override
    public final PageSpeedCategory category() {
        return PageSpeedCategory.OVERVIEW;
    }

    @Override
    public final String title() {
        return "Image Count";
    }

    @Override
    public final String localizedName() {
        // The translated name goes through the COUNT category and no unit is added; with no
        // headerName override, the header matches this text.
        return ColumnLabels.build(Messages.translate("pagespeed.column.image"), ColumnCategory.COUNT, null);
    }

    @Override
    public final int position() {
        return 103;
    }

    @Nullable
    @Override
    protected final Object extractValue(final LighthouseResult result) {
        // The count is returned as the audit gives it; there is no filter override, so
        // matchesFilter stays false for every value.
        return result.getAudits().getNetworkRequests().imageCount();
    }
}
