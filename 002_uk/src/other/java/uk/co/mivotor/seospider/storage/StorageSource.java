/*
 * Hands out AbstractEntryStore instances. Three are built from a SpiderConfigPersistableState
 * (plain, copy and restored), twelve come from fixed ordinal accessors, and one more is selected
 * per AiProvider.
 */
package uk.co.mivotor.seospider.storage;

import seo.spider.config.SpiderConfigPersistableState;

/**
 * Gives access to storage instances.
 */
public interface StorageSource {

  AbstractEntryStore loadFromState(SpiderConfigPersistableState state);

  AbstractEntryStore loadCopyFromState(SpiderConfigPersistableState state);

  AbstractEntryStore loadRestoredFromState(SpiderConfigPersistableState state);

  AbstractEntryStore first();

  AbstractEntryStore second();

  AbstractEntryStore third();

  AbstractEntryStore fourth();

  AbstractEntryStore fifth();

  AbstractEntryStore sixth();

  AbstractEntryStore seventh();

  AbstractEntryStore eighth();

  AbstractEntryStore ninth();

  AbstractEntryStore tenth();

  AbstractEntryStore eleventh();

  AbstractEntryStore twelfth();

  AbstractEntryStore forAi(uk.co.mivotor.seospider.api.ai.AiProvider assistantId);
}
