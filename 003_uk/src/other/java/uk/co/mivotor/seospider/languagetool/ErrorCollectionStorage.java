/*
 * Moves a page's language-check results into and out of the site's stats cache, keyed by the
 * cacheable data's key. saveErrorCollection writes one ApiMetrics record holding the error data as
 * a byte array, the language code, and the spelling and grammar counts. loadErrorCollection reads
 * back only the byte array, and loadSummary reads only the code and counts. Both loaders return an
 * EMPTY constant when no record exists for the key, and clearErrors empties the whole stats cache.
 * The class holds only static methods and cannot be instantiated.
 */
package uk.co.mivotor.seospider.languagetool;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.LanguageErrorResults;
import uk.co.mivotor.seospider.db.LanguageErrorColumns;
import uk.co.mivotor.seospider.storage.StringPool;
import seo.spider.results.CrawlResults2;

public class ErrorCollectionStorage {
    private static final Logger logger = LogManager.getLogger(ErrorCollectionStorage.class);

    private ErrorCollectionStorage() {}

    public static LanguageErrorCollection loadErrorCollection(AbstractCacheableData acd) {
        LanguageErrorCollection languageErrorCollection = LanguageErrorCollection.EMPTY;

        // A null record means nothing was saved for this key, so EMPTY is returned unchanged.
        ApiMetrics cacheMetrics = acd.getContext().getDataSource().getStatsCache().getMetrics(acd.getKey());
        if (cacheMetrics != null) {
            ByteArray byteArray = (ByteArray) cacheMetrics.get(LanguageErrorColumns.errorDataColumn.getName());
            languageErrorCollection = LanguageErrorCollection.fromByteArray(byteArray);
        }

        return languageErrorCollection;
    }

    public static LanguageErrorResults loadSummary(AbstractCacheableData abstractCacheableData) {
        LanguageErrorResults results = LanguageErrorResults.EMPTY;

        final CrawlResults2 site = abstractCacheableData.getContext();
        ApiMetrics cacheMetrics = site.getDataSource().getStatsCache().getMetrics(abstractCacheableData.getKey());
        if (cacheMetrics != null) {
            // Reads the three summary values that saveErrorCollection stores under the same column
            // names, so both methods must keep using these columns.
            int numspellingErrors = (Integer) cacheMetrics.get(LanguageErrorColumns.spellingErrorsColumn.getName());
            int numGrammarErrors = (Integer) cacheMetrics.get(LanguageErrorColumns.grammarErrorsColumn.getName());
            String langcode = (String) cacheMetrics.get(LanguageErrorColumns.languageCodeColumn.getName());

            results = new LanguageErrorResults(
                langcode,
                numspellingErrors,
                numGrammarErrors);
            results.replaceLanguageCode(site.getDatabase().getDataSource());
        }
        return results;
    }

    public static void saveErrorCollection(AbstractCacheableData acd, LanguageErrorCollection language) {
        // This is an identity check against the EMPTY constant. Saving EMPTY writes nothing, so a
        // later load for this key finds no record and returns EMPTY again.
        if (language != LanguageErrorCollection.EMPTY) {
            StringPool ds = acd.getContext().getDatabase().getDataSource();
            ApiMetrics cacheLanguageMetrics = new ApiMetrics(ds);
            ByteArray languageErrorCollectionJsonByteArray = LanguageErrorCollection.toByteArray(language);
            // A payload above 500000000 bytes is left out and logged. The record is still stored
            // below with its language code and counts, so loadSummary keeps working for that page.
            if (languageErrorCollectionJsonByteArray.size() <= 500000000) {
                cacheLanguageMetrics.put(LanguageErrorColumns.errorDataColumn.getName(), languageErrorCollectionJsonByteArray);
            } else {
                logger.error(() -> "not storing languageErrorCollection json as it exceeds 500000000 bytes");
            }
            cacheLanguageMetrics.put(LanguageErrorColumns.languageCodeColumn.getName(), language.getLangCode());
            cacheLanguageMetrics.put(LanguageErrorColumns.spellingErrorsColumn.getName(), language.getNumSpellingErrors());
            cacheLanguageMetrics.put(LanguageErrorColumns.grammarErrorsColumn.getName(), language.getNumGrammarErrors());

            // The record is built with the database's data source but stored in the stats cache of
            // the context's data source, under the same key the loaders use.
            acd.getContext().getDataSource().getStatsCache().put(acd.getKey(), cacheLanguageMetrics);
        }
    }

    /**
     * Clears all the error information from the stats cache.
     */
    public static void clearErrors(CrawlResults2 site) {
        site.getDataSource().getStatsCache().clear();
    }

}
