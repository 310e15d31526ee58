/*
 * Shows the word count of the matching link for one DiffType, so each type gets its own column.
 * The column id starts with the type name and the label starts with the type label.
 */
package seo.spider.columndata;

import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

public final class ParityWordCountColumn extends AbstractColumnDataBase {
    
    private static final String wordCountLabel = Messages.translate("table.column.word_count");
    
    public ParityWordCountColumn(final CrawlContext results, final DiffType type) {
        super(
            results,
            type,
            type.name() + "ParityWordCount",
            type.getLabel() + " " + wordCountLabel,
            126
        );
    }
    
    @Override
    public Class<?> getValueType() {
        return Integer.class;
    }
    
    @Override
    protected Object computeValue(final AbstractLink data) {
        Integer wordCount = null;
        
        // The result is null when word counting is off in the config or when findWordCountData
        // finds no matching link. Otherwise the found link's word count is used.
        if (results.getConfig().getSettings().isWordCountEnabled()) {
            final AbstractLink data2 = findWordCountData(data);
            
            if (data2 != null) {
                wordCount = data2.getWordCount();
            }
        }
        
        return wordCount;
    }
}
