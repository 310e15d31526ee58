/*
 * Defines an overview column for total script transfer size from the network-requests audit of a
 * LighthouseResult, stored as an INT and rendered through the digital-storage formatter. It keeps
 * three text forms apart: a fixed English title key, a localized name without a unit, and a header
 * name that adds the BYTES unit.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueFormatter;
import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnLabels;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnUnit;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;
import uk.co.mivotor.seospider.i18n.Messages;

public final class JavaScriptSizeColumn extends BaseColumn {

    @Nullable
    @Override
    protected Object extractValue(LighthouseResult report) {
        // scriptTransferSize supplies the raw figure; getAudits and getNetworkRequests are
        // dereferenced without checks.
        return report.getAudits()
                .getNetworkRequests()
                .scriptTransferSize();
    }

    @Override
    public PageSpeedCategory category() {
        return PageSpeedCategory.OVERVIEW;
    }

    @Override
    public String title() {
        return "JavaScript Size";
    }

    @Override
    public String localizedName() {
        return ColumnLabels.build(Messages.translate("pagespeed.column.javascript"), ColumnCategory.SIZE, null);
    }

    @Override
    public String headerName() {
        // Same label as localizedName plus ColumnUnit.BYTES, so the header names the stored unit
        // while the plain name leaves it out.
        return ColumnLabels.build(Messages.translate("pagespeed.column.javascript"), ColumnCategory.SIZE, ColumnUnit.BYTES);
    }

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.INT;
    }

    @Override
    public int position() {
        return 120;
    }

    @Override
    public String format(@Nullable Object value) {
        // Cell text is produced by ColumnValueFormatter.formatDigitalStorage rather than shown as
        // the raw integer; value may be null per the annotation.
        return ColumnValueFormatter.formatDigitalStorage(value);
    }
}
