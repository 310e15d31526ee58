/*
 * Receives element results for each finished link, can remove a link's results, and has a separate
 * flush step.
 */
package uk.co.mivotor.seospider.storage;

import seo.spider.results.ElementResults;
import uk.co.mivotor.seospider.data.AbstractLink;

public interface ResultsWriter {
    void write(AbstractLink doneUrl, ElementResults rows);

    void remove(AbstractLink doneUrl);

    void flush();
}
