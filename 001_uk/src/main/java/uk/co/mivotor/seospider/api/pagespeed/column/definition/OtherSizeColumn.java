/*
 * Column for the transfer size of requests that the network requests audit counts as other, in
 * OVERVIEW at position 90 and formatted as storage.
 */
package uk.co.mivotor.seospider.api.pagespeed.column.definition;

import javax.annotation.Nullable;
import seo.spider.columndata.ColumnFormatter;
import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnLabels;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnUnit;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;
import uk.co.mivotor.seospider.i18n.Messages;

public final class OtherSizeColumn extends BaseColumn {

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
        return "Other Size";
    }

    @Override
    public final String localizedName() {
        // The translated name is wrapped by the SIZE category with no unit; headerName below
        // repeats it and adds the bytes label in parentheses.
        return ColumnLabels.build(Messages.translate("pagespeed.column.other"), ColumnCategory.SIZE, null);
    }

    @Override
    public final String headerName() {
        return ColumnLabels.build(Messages.translate("pagespeed.column.other"), ColumnCategory.SIZE, ColumnUnit.BYTES);
    }

    @Override
    public final int position() {
        return 90;
    }

    @Nullable
    @Override
    protected final Object extractValue(final LighthouseResult result) {
        // The audit's figure passes through BaseColumn.extract unchanged, so a null here reaches
        // format as null.
        return result.getAudits().getNetworkRequests().otherTransferSize();
    }

    @Override
    public final String format(@Nullable final Object value) {
        // Storage formatting replaces the Column2 default; with no filter override, matchesFilter
        // stays false.
        return ColumnFormatter.formatDigitalStorage(value);
    }
}
