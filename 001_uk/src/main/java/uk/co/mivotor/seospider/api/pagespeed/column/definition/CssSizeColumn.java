/*
 * Column for the stylesheet transfer size from the network requests audit, in the OVERVIEW
 * category at position 81 and formatted as a storage amount.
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

public final class CssSizeColumn extends BaseColumn {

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
        return "CSS Size";
    }

    @Override
    public final String localizedName() {
        // The translated name is wrapped by the SIZE category. The display name leaves out the
        // unit, while headerName adds the bytes label as a suffix in parentheses.
        return ColumnLabels.build(Messages.translate("pagespeed.column.css"), ColumnCategory.SIZE, null);
    }

    @Override
    public final String headerName() {
        return ColumnLabels.build(Messages.translate("pagespeed.column.css"), ColumnCategory.SIZE, ColumnUnit.BYTES);
    }

    @Override
    public final int position() {
        return 81;
    }

    @Nullable
    @Override
    protected final Object extractValue(final LighthouseResult result) {
        // The raw value is a byte count, and a null from the audit passes through extract
        // unchanged.
        return result.getAudits().getNetworkRequests().stylesheetTransferSize();
    }

    @Override
    public final String format(@Nullable final Object value) {
        // This overrides the plain Column2 formatting; toNumber still returns the raw byte count,
        // not a scaled figure.
        return ColumnFormatter.formatDigitalStorage(value);
    }

}
