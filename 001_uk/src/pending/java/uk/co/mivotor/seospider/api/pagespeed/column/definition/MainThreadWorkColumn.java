package uk.co.mivotor.seospider.api.pagespeed.column.definition;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedAudit;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnLabels;
import uk.co.mivotor.seospider.api.pagespeed.column.LabelUnit;
import uk.co.mivotor.seospider.api.pagespeed.column.MillisecondColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;
import uk.co.mivotor.seospider.i18n.I18n;

/**
 * The value is main-thread work in milliseconds, per the getter name and MillisecondColumn. The
 * header carries the SEC unit and the description MS, so a value of 2500 means 2500 ms, or 2.5 s.
 */
public final class MainThreadWorkColumn extends BaseColumn implements MillisecondColumn {

    @Override
    public final ColumnValueType getDataType() {
        return ColumnValueType.FLOAT;
    }

    @Override
    public final PageSpeedAudit getSection() {
        return PageSpeedAudit.DIAGNOSTICS;
    }

    @Override
    public final String getTitle() {
        return "Minimize Main-Thread Work (sec)";
    }

    @Override
    public final String getHeader() {
        return ColumnLabels.build(I18n.translate("pagespeed.column.main_thread_work"), null, LabelUnit.SEC);
    }

    @Override
    public final String getDescription() {
        return ColumnLabels.build(I18n.translate("pagespeed.column.main_thread_work"), null, LabelUnit.MS);
    }

    @Override
    public final int getWidth() {
        return 267;
    }

    @Nullable @Override
    protected final Object extractValue(LighthouseResult psiData) {
        return psiData.getAudits().getMainThreadWork().getMainThreadWorkMillis();
    }
}
