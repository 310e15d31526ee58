package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.MetaTag;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Character length of one meta keywords tag's content, chosen by its position.
 */
public final class MetaKeywordsLengthColumn extends AbstractMetaKeywordsColumnData {
    
    private final int index;
    
    /**
     * Create a new keywords length column.
     *
     * @param index the keywords index
     * @param visible whether the column is initially visible
     */
    public MetaKeywordsLengthColumn(final int index, final boolean visible) {
        super(
            lengthLabel(index),
            Messages.translate("table.column.meta_keywords_length", index),
            Messages.translate("table.column.meta_keywords_length.base"),
            150,
            visible
        );
        // The index passed in counts from 1 and is stored counting from 0.
        this.index = index - 1;
    }
    
    /**
     * Obtain the label for the keywords length column at the specified index.
     * @param index the keywords index
     * @return the corresponding column label
     */
    public static String lengthLabel(final int index) {
        // Gives for example "Meta Keywords 2 Length" for index 2, which also serves as the column
        // name.
        return "Meta Keywords " + index + " Length";
    }
    
    @Override
    public Class<?> getValueType() {
        return Integer.class;
    }
    
    @Override
    protected Object computeValue(final AbstractLink data) {
        Integer length = null;
        
        // When the length setting is off the cell is null; when it is on, a missing tag shows 0.
        final boolean displayLength = data.getOwner().getColumnConfig().getSettings().isMetaKeywordsLengthEnabled();
        
        if (displayLength) {
            length = 0;
            
            final List<MetaTag> metaTags = data.getMetaKeywords();
            
            if (index < metaTags.size()) {
                // Length counts UTF-16 chars, so "seo, tools" gives 10.
                length = metaTags.get(index).getContent().length();
            }
        }
        
        return length;
    }
}
