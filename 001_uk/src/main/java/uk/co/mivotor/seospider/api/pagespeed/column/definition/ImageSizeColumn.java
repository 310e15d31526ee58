/*
 * Defines an integer overview column giving the bytes transferred for images, read from the
 * network-requests audit of a Lighthouse result. The display name has no unit, while the header
 * adds a bytes unit. Values are shown through the digital-storage formatter rather than as bare
 * integers.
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

public final class ImageSizeColumn extends BaseColumn {

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.INT;
    }

    @Override
    public PageSpeedCategory category() {
        return PageSpeedCategory.OVERVIEW;
    }

    @Override
    public String title() {
        return "Image Size";
    }

    @Override
    public int position() {
        return 92;
    }

    @Override
    protected @Nullable Object extractValue(LighthouseResult audits) {
        // Walks from the audits to the network requests and asks for the total image transfer
        // size; the annotation allows a null result.
        return audits.getAudits().getNetworkRequests().imageTransferSize();
    }

    @Override
    public String localizedName() {
        return ColumnLabels.build(Messages.translate("pagespeed.column.image"), ColumnCategory.SIZE, null);
    }

    @Override
    public String headerName() {
        // Header and display name share the translated image text and the size category, and only
        // the header carries the bytes unit.
        return ColumnLabels.build(Messages.translate("pagespeed.column.image"),
                ColumnCategory.SIZE, ColumnUnit.BYTES);
    }

    @Override
    public String format(@Nullable Object value) {
        // Hands the value, which may be null, to the shared storage formatter so byte counts are
        // shown in storage units.
        return ColumnFormatter.formatDigitalStorage(value);
    }
}
