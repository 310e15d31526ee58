package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.MetaRefresh;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Shows the content of one meta refresh tag, chosen by its position.
 */
public class MetaRefreshColumn extends AbstractColumnData {
    
    private final int index;
    
    /**
     * Create a new refresh column.
     * @param index the refresh index
     * @param visible whether the column is initially visible
     */
    public MetaRefreshColumn(final int index, final boolean visible) {
        super(
            refreshLabel(index),
            Messages.translate("table.column.meta_refresh", index),
            Messages.translate("table.column.meta_refresh.base"),
            400,
            visible
        );
        // The index passed in counts from 1 and is stored counting from 0; column 1 reads the
        // first tag.
        this.index = index - 1;
    }
    
    /**
     * Obtain the label for the refresh column at the specified index.
     * @param index the refresh index
     * @return the corresponding column label
     */
    public static String refreshLabel(final int index) {
        // This label also serves as the column name, so it has to stay stable to find the column
        // again.
        return "Meta Refresh " + index;
    }
    
    @Override
    public final Class<?> getValueType() {
        return String.class;
    }
    
    @Override
    protected final Object computeValue(final AbstractLink data) {
        String refresh = "";
        
        final List<MetaRefresh> metaRefreshes = data.getMetaRefreshes();
        
        // A row with fewer tags than this index shows an empty string rather than null.
        if (index < metaRefreshes.size()) {
            final MetaRefresh metaRefresh = metaRefreshes.get(index);
            refresh = metaRefresh.getContent();
        }
        
        return refresh;
    }
}
