package seo.spider.columndata;

import seo.spider.results.CrawlStateProvider;
import seo.spider.results.CrawlStorageType;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;

/**
 * Word count of the matching entry in the crawl given by the storage type, used for side by side
 * comparison.
 */
public final class ParityWordCountColumn extends AbstractColumnDataBase {
    
    private static final String wordCountLabel = Messages.get("table.column.word_count");
    
    public ParityWordCountColumn(final CrawlStateProvider results, final CrawlStorageType type) {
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
    protected Object computeValue(final AbstractCacheableData data) {
        Integer wordCount = null;
        
        // The cell stays null when word count is turned off in the settings or when no matching
        // entry is found.
        if (results.getConfig().getSettings().isWordCountEnabled()) {
            final AbstractCacheableData data2 = findWordCountData(data);
            
            if (data2 != null) {
                wordCount = data2.getWordCount();
            }
        }
        
        return wordCount;
    }
}
