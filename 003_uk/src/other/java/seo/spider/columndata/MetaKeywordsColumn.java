package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.MetaTag;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Shows the content of one meta keywords tag, chosen by its position.
 */
public class MetaKeywordsColumn extends AbstractMetaKeywordsColumnData {
    
    private final int index;
    
    public MetaKeywordsColumn(final int index) {
        // Visible by default when no visibility is given.
        this(index, true);
    }
    
    /**
     * Create a new keywords column.
     *
     * @param index the keywords index
     * @param visible whether the column is initially visible
     */
    public MetaKeywordsColumn(final int index, final boolean visible) {
        super(
            keywordsLabel(index),
            Messages.translate("table.column.meta_keywords", index),
            Messages.translate("table.column.meta_keywords.base"),
            400,
            visible
        );
        // The index passed in counts from 1 and is stored counting from 0; column 1 reads the
        // first tag.
        this.index = index - 1;
    }
    
    /**
     * Obtain the label for the keywords column at the specified index.
     * @param index the keywords index
     * @return the corresponding column label
     */
    public static String keywordsLabel(final int index) {
        // This label also serves as the column name, so it has to stay stable to find the column
        // again.
        return "Meta Keywords " + index;
    }
    
    @Override
    public final Class<?> getValueType() {
        return String.class;
    }
    
    @Override
    protected final Object computeValue(final AbstractLink data) {
        String keywords = "";
        
        final List<MetaTag> metaTags = data.getCssLinks();
        
        // A row with fewer tags than this index shows an empty string.
        if (index < metaTags.size()) {
            final MetaTag descTag = metaTags.get(index);
            keywords = descTag.getContent();
        }
        
        return keywords;
    }
}
