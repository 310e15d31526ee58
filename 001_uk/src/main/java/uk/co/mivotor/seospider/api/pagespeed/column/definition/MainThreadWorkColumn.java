/*
 * Defines a float column in the diagnostics group for main-thread work time taken from the
 * Lighthouse main-thread breakdown. It implements MillisecondColumn. Its display name is labelled
 * in seconds and its header name in milliseconds. It defines no filter or formatter of its own.
 */
package uk.co.mivotor.seospider.api.pagespeed.column.definition;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnLabels;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnUnit;
import uk.co.mivotor.seospider.api.pagespeed.column.MillisecondColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;
import uk.co.mivotor.seospider.i18n.Messages;

public final class MainThreadWorkColumn extends BaseColumn implements MillisecondColumn {

    @Override
    public final ColumnValueType valueType() {
        return ColumnValueType.FLOAT;
    }

    @Override
    public final PageSpeedCategory category() {
        return PageSpeedCategory.DIAGNOSTICS;
    }

    @Override
    public final String title() {
        return "Minimize Main-Thread Work (sec)";
    }

    @Override
    public final String localizedName() {
        // Builds the label from the translated name with no category and ColumnUnit.SEC.
        // headerName() uses the same key with ColumnUnit.MS, so the two must stay in step.
        return ColumnLabels.build(Messages.translate("pagespeed.column.main_thread_work"), null, ColumnUnit.SEC);
    }

    @Override
    public final String headerName() {
        return ColumnLabels.build(Messages.translate("pagespeed.column.main_thread_work"), null, ColumnUnit.MS);
    }

    @Override
    public final int position() {
        return 267;
    }

    @Nullable @Override
    protected final Object extractValue(LighthouseResult psiData) {
        // Returns getMainThreadWorkMillis() from getMainthreadWorkBreakdown(), so the value stays
        // in milliseconds here whatever unit the label shows.
        return psiData.getAudits().getMainthreadWorkBreakdown().getMainThreadWorkMillis();
    }
}
