/*
 * Reports the bytes that could be saved by removing unused JavaScript, read from the unused
 * JavaScript audit details, as an integer diagnostics column. The value stays a raw byte count
 * until format renders it as digital storage.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueFormatter;
import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnLabels;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnUnit;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Reduce Unused JavaScript Savings (Bytes)
 */
public final class ReduceUnusedJavascriptSavingsColumn extends BaseColumn {

    @Override
    public PageSpeedCategory category() {
        return PageSpeedCategory.DIAGNOSTICS;
    }

    @Override
    public String title() {
        // The title carries no unit; only headerName adds BYTES to the translated label.
        return "Reduce Unused JavaScript Savings";
    }

    @Override
    public String localizedName() {
        return Messages.translate("pagespeed.column.remove_unused_js");
    }

    @Override
    public String headerName() {
        return ColumnLabels.build(Messages.translate("pagespeed.column.remove_unused_js"), null, ColumnUnit.BYTES);
    }

    @Override
    public int position() {
        // Sits at 237, one below the unused CSS savings column at 238.
        return 237;
    }

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.INT;
    }

    @Override
    @Nullable
    protected Object extractValue(LighthouseResult lhr) {
        // getSavingsBytesAsInt converts the savings to an int to match the INT value type.
        return lhr.getAudits().getUnusedJavascript().details().getSavingsBytesAsInt();
    }

    @Override
    public String format(@Nullable Object value) {
        return ColumnValueFormatter.formatDigitalStorage(value);
    }
}
