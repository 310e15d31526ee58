/*
 * Feeds rows of strings to UrlListLoader one value at a time, row by row, with no type hint and
 * nothing to release on close.
 */
package uk.co.mivotor.seospider.urllist2;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.io.UrlListItem.UrlTypeHint;

public class ListUrlLoader extends UrlListLoader {

    private static final Logger logger = LogManager.getLogger(ListUrlLoader.class);

    private final Iterator<List<String>> rowIterator;
    private Iterator<String> valueIterator = Collections.emptyIterator();

    ListUrlLoader(final SpiderConfig config, final List<List<String>> urls) {
        // Starts from zero, so the crawl total limit counts only the values in this list.
        super(config, 0);
        this.rowIterator = urls.iterator();
    }

    @Override
    final String nextValue() {
        String result = null;
        // Loops rather than stepping once so empty rows are passed over; once the rows run out,
        // null is returned, which ends loading.
        while (!this.valueIterator.hasNext() && rowIterator.hasNext()) {
            logger.debug("No more values found on this row, moving to next");
            this.valueIterator = this.rowIterator.next().iterator();
        }
        if (this.valueIterator.hasNext()) {
            result = this.valueIterator.next();
            logger.debug("Found value {}", result);
        }
        return result;
    }

    @Override
    final UrlTypeHint getUrlTypeHint() {
        return UrlTypeHint.UNKNOWN;
    }

    @Override
    public void close() { }

}
