/*
 * Declares one method per kind of crawl data, each returning an AbstractRecordStore for a backend
 * to supply. The settings, filters and nested-settings stores receive the persisted spider
 * configuration state, and the AI store receives an AiProvider.
 */
package uk.co.mivotor.seospider.storage;

import seo.spider.config.SpiderConfigPersistableState;
import uk.co.mivotor.seospider.api.ai.AiProvider;

/**
 * Creates the data structures for a given backend.
 */
public interface StorageFactory {

	AbstractRecordStore storeForPages();

	AbstractRecordStore storeForSettings(SpiderConfigPersistableState enums);

	AbstractRecordStore storeForFilters(SpiderConfigPersistableState enums);

	AbstractRecordStore storeForNestedSettings(SpiderConfigPersistableState enums);

	AbstractRecordStore storeForLinks();

	AbstractRecordStore storeForImages();

	AbstractRecordStore storeForScripts();

	AbstractRecordStore storeForStylesheets();

	AbstractRecordStore storeForHreflang();

	AbstractRecordStore storeForCanonicals();

	AbstractRecordStore storeForRedirects();

	AbstractRecordStore storeForErrors();

	AbstractRecordStore storeForTitles();

	AbstractRecordStore storeForDescriptions();

	AbstractRecordStore storeForHeadings();

	AbstractRecordStore storeForAi(AiProvider provider);

}
