/*
 * Numeric column, 82 wide, that shows each link's text-to-HTML ratio, formatted to two decimal
 * places.
 */
package uk.co.mivotor.seospider.columns;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.NumberFormat;
import uk.co.mivotor.utils.fields.FieldId;

public final class TextRatioColumn extends BaseColumn {
    private static FieldId label = new FieldId("Text Ratio");
    private static String key = Messages.translate("table.column.text_to_html_ratio");

    public TextRatioColumn() {
        super(label, key);
    }

    @Nullable
    private static Float getTextRatio(final AbstractLink link) {
        final Float val;
        // The ratio is shown only when text-to-code ratio extraction is enabled in the crawl
        // config. Otherwise null leaves the cell empty instead of showing whatever ratio the link
        // holds.
        final boolean textRatioEnabled = link.getOwner().getConfig().getCrawlConfig().getExtractTextToCodeRatio();
        if (textRatioEnabled) {
            val = link.getTextRatio();
        } else {
            val = null;
        }
        return val;
    }

    @Override
    public final boolean isNumeric() {
        return true;
    }

    @Override
    public final int getWidth() {
        return 82;
    }

    @Nullable
    @Override
    public final Object extractValue(final AbstractLink link) {
        return getTextRatio(link);
    }

    @Nonnull
    @Override
    public final String formatValue(@Nonnull final Object value) {
        // The value must be a Float, or the cast throws. Rounding and layout come from the shared
        // two-decimal format.
        final Float val = (Float) value;
        return NumberFormat.TWO_DEC.format(val);
    }
}
