package uk.co.mivotor.seospider.storage;

import seo.spider.config.SpiderConfigPersistableState;

/**
 * Gives access to storage instances.
 */
public interface StorageSource {

  /**
   * Three ways to build storage from a persisted config state: loaded, copied and restored.
   */
  BaseStorage loadFromState(SpiderConfigPersistableState state);

  BaseStorage loadCopyFromState(SpiderConfigPersistableState state);

  BaseStorage loadRestoredFromState(SpiderConfigPersistableState state);

  BaseStorage first();

  BaseStorage second();

  BaseStorage third();

  BaseStorage fourth();

  BaseStorage fifth();

  BaseStorage sixth();

  BaseStorage seventh();

  BaseStorage eighth();

  BaseStorage ninth();

  BaseStorage tenth();

  BaseStorage eleventh();

  BaseStorage twelfth();

  /**
   * Storage is selected by the given assistant id rather than by a fixed position.
   */
  BaseStorage forAi(uk.co.mivotor.seospider.api.ai.id1491090013 assistantId);
}
