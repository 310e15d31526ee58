package seo.spider.ui;

import seo.spider.results.ResultsManager;
import uk.co.mivotor.seospider.data.AbstractCacheableData;

/**
 * Provides a transformation of a data item using variables from the context.
 */
interface ItemTransformer {
    AbstractCacheableData get(
            AbstractCacheableData data, ResultsManager manager);
}
