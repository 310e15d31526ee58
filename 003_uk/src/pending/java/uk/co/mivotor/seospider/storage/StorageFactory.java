package uk.co.mivotor.seospider.storage;

import seo.spider.config.SpiderConfigPersistableState;
import uk.co.mivotor.seospider.api.ai.AiProvider;

/**
 * Creates the data structures for a given backend.
 */
public interface StorageFactory {

	AbstractEntryStore storeForPages();

	/**
	 * The persistable state is passed so the backend can size or configure the store from crawl
	 * settings.
	 */
	AbstractEntryStore storeForSettings(SpiderConfigPersistableState enums);

	AbstractEntryStore storeForFilters(SpiderConfigPersistableState enums);

	AbstractEntryStore storeForNestedSettings(SpiderConfigPersistableState enums);

	AbstractEntryStore storeForLinks();

	AbstractEntryStore storeForImages();

	AbstractEntryStore storeForScripts();

	AbstractEntryStore storeForStylesheets();

	AbstractEntryStore storeForHreflang();

	AbstractEntryStore storeForCanonicals();

	AbstractEntryStore storeForRedirects();

	AbstractEntryStore storeForErrors();

	AbstractEntryStore storeForTitles();

	AbstractEntryStore storeForDescriptions();

	AbstractEntryStore storeForHeadings();

	/**
	 * One store per AI provider, so results from different providers are kept apart.
	 */
	AbstractEntryStore storeForAi(AiProvider provider);

}
