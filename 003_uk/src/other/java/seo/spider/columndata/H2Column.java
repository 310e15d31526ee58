package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Heading;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Shows the content of one H2 heading, chosen by its position.
 */
public class H2Column extends AbstractHeadingColumn {
    
    private final int index;
    
    public H2Column(final int index) {
        // Visible by default when no visibility is given.
        this(index, true);
    }
    
    /**
     * Create a new H2 column.
     * 
     * @param index the heading index
     * @param visible whether the column is initially visible
     */
    public H2Column(final int index, final boolean visible) {
        super(
            h2Label(index),
            Messages.translate("table.column.h2", index),
            Messages.translate("table.column.h2.base"),
            400,
            visible
        );
        // The index passed in counts from 1 and is stored counting from 0; H2-1 reads the first
        // heading.
        this.index = index - 1;
    }
    
    /**
     * Obtain the label for the H2 column at the specified index.
     * @param index the heading index
     * @return the corresponding column label
     */
    public static String h2Label(final int index) {
        // Gives for example "H2-3" for index 3, which also serves as the column name.
        return "H2-" + index;
    }
    
    @Override
    public final Class<?> getValueType() {
        return String.class;
    }
    
    @Override
    protected final Object computeValue(final AbstractLink data) {
        String heading = "";
        
        final List<Heading> headings = data.getHeadings();
        
        // A row with fewer headings than this index shows an empty string.
        if (index < headings.size()) {
            final Heading descTag = headings.get(index);
            heading = descTag.getContent();
        }
        
        return heading;
    }
}
