package uk.co.mivotor.seospider.api.pagespeed.column.definition;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnFormatter;
import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedAudit;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnLabels;
import uk.co.mivotor.seospider.api.pagespeed.column.LabelSuffix;
import uk.co.mivotor.seospider.api.pagespeed.column.LabelUnit;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;
import uk.co.mivotor.seospider.i18n.I18n;

/**
 * Column showing total bytes downloaded for media resources.
 */
public final class MediaSizeColumn extends BaseColumn {

    @Override
    public final ColumnValueType getDataType() {
        return ColumnValueType.INT;
    }

    @Override
    public final PageSpeedAudit getSection() {
        return PageSpeedAudit.OVERVIEW;
    }

    @Override
    public final String getTitle() {
        return "Media Size";
    }

    @Override
    public final String getHeader() {
        return ColumnLabels.build(I18n.translate("pagespeed.column.media"), LabelSuffix.SIZE, null);
    }

    @Override
    public final String getDescription() {
        return ColumnLabels.build(I18n.translate("pagespeed.column.media"), LabelSuffix.SIZE, LabelUnit.BYTES);
    }

    @Override
    public final int getWidth() {
        return 92;
    }

    @Nullable @Override
    protected final Object extractValue(LighthouseResult psiData) {
        return psiData.getAudits().getDetails().getMediaBytes();
    }

    @Override
    public final String formatValue(@Nullable Object value) {
        return ColumnFormatter.formatDigitalStorage(value);
    }
}
