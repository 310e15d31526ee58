/*
 * Float column, 82 wide, showing each link's text ratio with two decimal places.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.NumberFormat;

public final class TextRatioColumn extends AbstractColumnData {
    
    private static String label = Messages.translate("table.column.text_to_html_ratio");
    
    public TextRatioColumn() {
        super("Text Ratio", label, 82);
    }
    
    @Override
    public String format(final Object item) {
        return NumberFormat.TWO_DEC.format(item);
    }
    
    @Override
    public Class<?> getValueType() {
        return Float.class;
    }
    
    @Override
    protected Object computeValue(final AbstractLink data) {
        final boolean inclTextRatio = data.getOwner().getColumnConfig().getSettings().isTextRatioEnabled();
        
        // The value is null when the text ratio setting is off in the owner's column config, so no
        // ratio is shown for any link.
        return inclTextRatio ? data.getTextRatio() : null;
    }
}
