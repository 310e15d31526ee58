package uk.co.mivotor.seospider.languagetool;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.LanguageErrorResults;
import uk.co.mivotor.seospider.tables.LanguageErrorColumns;
import uk.co.mivotor.seospider.storage.Normaliser;
import seo.spider.results.CrawlSession;

/**
 * Helper class to get language errors data to and from storage
 */
public final class LanguageErrorStore
{
	/** The logger */
	private static final Logger LOG 
		= LogManager.getLogger(LanguageErrorStore.class);

	/** Hidden ctor */
	private LanguageErrorStore()
	{		
	}
	
	/**
	 * Helper to load LanguageErrorCollection from link
	 * 
	 * @param pLink the link to load the information for
	 * @return the stored collection, or EMPTY if nothing is stored for the link
	 */
	public static LanguageErrorCollection load(AbstractLink pLink)
	{
		// EMPTY is returned when the URL has no stored stats at all.
		var result = LanguageErrorCollection.EMPTY;
		var metrics = pLink.getOwner().getUrlStore().getStatsTable().get(pLink.getUrl());
		if (metrics != null)
		{
			var languageErrorData = metrics.get(LanguageErrorColumns.languageErrorDataColumn.getName());
			// Stats existing without the data column counts as a broken invariant: save always
			// writes it unless the data exceeds the size limit.
			if (languageErrorData == null)
			{
				LOG.fatal("Language error collection JSON has not been set for URL '{}'", pLink.getUrl());
				throw new AssertionError("Null language error collection JSON");				
			}
			
			result = LanguageErrorCollection.fromByteArray((ByteArray) languageErrorData);
		}
		
		return result;
	}
	
	/**
	 * Helper to load LanguageErrorsResults from link
	 * 
	 * @param pLink the link to load the information for
	 * @return the stored results, or EMPTY if nothing is stored for the link
	 */
	public static LanguageErrorResults loadResults(AbstractLink pLink)
	{
		var result = LanguageErrorResults.EMPTY;
		var crawlSession = pLink.getOwner();
		var metrics = crawlSession.getUrlStore().getStatsTable().get(pLink.getUrl());
		if (metrics != null)
		{
			// Unboxing casts throw if either count column is absent from the stored stats.
			var spellingErrors = (int) metrics.get(LanguageErrorColumns.spellingErrorsColumn.getName());
			var grammarErrors = (int) metrics.get(LanguageErrorColumns.grammarErrorsColumn.getName());
			var langCode = (String) metrics.get(LanguageErrorColumns.languageCodeColumn.getName());
			result = new LanguageErrorResults(langCode, spellingErrors, grammarErrors);
			// The stored language code is put through the session's normaliser before the results
			// are returned.
			result.remapLanguageCode(crawlSession.getStorage().getNormaliser());
		}
		
		return result;
	}	

	/**
	 * Helper to save LanguageErrorCollection to link, but only if there is something to store
	 * 
	 * @param pLink the link to store the information for
	 * @param pCollection LanguageErrorCollection to save to storage
	 */
	public static void save(AbstractLink pLink, LanguageErrorCollection pCollection)
	{
		// Compared by identity: only the shared EMPTY instance is skipped, not an equal but
		// separate empty collection.
		if (pCollection != LanguageErrorCollection.EMPTY)
		{
			Normaliser lNormaliser = pLink.getOwner().getStorage().getNormaliser();
			var collection = pCollection;
			var metrics = new ApiMetrics(lNormaliser);
			
			var jsonData = LanguageErrorCollection.toByteArray(collection);
			// Data over 500000000 bytes is dropped while the counts and language code are still
			// saved, which makes a later load throw for this URL.
			if (jsonData.size() <= 500000000)
			{
				metrics.put(LanguageErrorColumns.languageErrorDataColumn.getName(), jsonData);	
			}
			else
			{
				LOG.error(() -> 
					"not storing languageErrorCollection json as it exceeds 500000000 bytes");
			}
	
			metrics.put(LanguageErrorColumns.languageCodeColumn.getName(),
					collection.getLangCode());
			metrics.put(LanguageErrorColumns.spellingErrorsColumn.getName(),
					collection.getNumSpellingErrors());
			metrics.put(LanguageErrorColumns.grammarErrorsColumn.getName(),
					collection.getNumGrammarErrors());
			
			// Overwrites any stats stored earlier for this URL.
			pLink.getOwner().getUrlStore().getStatsTable().put2(pLink.getUrl(), metrics);
		}
	}

	/** 
	 * Clear all stats (from storage)
	 * @param pCrawl the crawl session to access
	 */
	public static void clear(CrawlSession pCrawl)
	{
		// Removes the stats of every URL in the session, not only language error data.
		pCrawl.getUrlStore().getStatsTable().clear();
	}
}
