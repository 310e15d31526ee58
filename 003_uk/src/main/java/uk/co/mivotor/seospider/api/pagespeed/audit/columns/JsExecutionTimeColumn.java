/*
 * Supplies a diagnostics column for JavaScript execution time, read from the bootup-time audit of
 * a LighthouseResult. extractValue yields milliseconds and headerName labels them with
 * ColumnUnit.MS. localizedName, title and format present the figure in seconds. Both labels use
 * one translated key and differ only in the unit passed to ColumnLabels.build.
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

public final class JsExecutionTimeColumn extends BaseColumn {

    @Override
    public String localizedName() {
        // The translated name is combined with ColumnUnit.SEC and no category, and headerName
        // repeats the same call with ColumnUnit.MS.
        return ColumnLabels.build(Messages.translate("pagespeed.column.js_execution"), null, ColumnUnit.SEC);
    }

    @Override
    public String title() {
        return "JavaScript Execution Time (sec)";
    }

    @Override
    public int position() {
        return 223;
    }

    @Override
    public PageSpeedCategory category() {
        return PageSpeedCategory.DIAGNOSTICS;
    }

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.FLOAT;
    }

    @Nullable
    @Override
    protected Object extractValue(LighthouseResult report) {
        // The millisecond figure comes from jsExecutionTimeMillis on the bootup-time audit, and a
        // null return passes on as @Nullable allows.
        return report.getAudits().getBootupTime().jsExecutionTimeMillis();
    }

    @Override
    public String headerName() {
        return ColumnLabels.build(Messages.translate("pagespeed.column.js_execution"), null, ColumnUnit.MS);
    }

    @Override
    public String format(@Nullable Object value) {
        // Formats through formatSeconds, matching the seconds unit in localizedName and title,
        // while the raw value stays in milliseconds.
        return ColumnValueFormatter.formatSeconds(value);
    }
}
