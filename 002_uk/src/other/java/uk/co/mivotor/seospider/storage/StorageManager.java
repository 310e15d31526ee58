/*
 * Declares the entry point through which callers open, close, load, save, flush, back up, restore
 * and reset storage. It also gives access to each specialised store: the data source, source
 * storage, multimaps, name sets, data and result indexes, item and list stores, filter stores and
 * the sanitizer.
 */
package uk.co.mivotor.seospider.storage;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javafx.stage.Window;

import seo.spider.results.id1801461608;
import seo.spider.seoelements.id376108964;
import seo.spider.spider.id2019801722;
import seo.spider.ui.id1277451959;
import seo.spider.ui.id1777415759;
import seo.spider.ui.id1826366424;

import uk.co.mivotor.seospider.storage.db.DuplicateProcessorType;
import uk.co.mivotor.seospider.storage.db.MultiMapId;
import uk.co.mivotor.utils.utils.id1442529552;
import uk.co.mivotor.utils.utils.id1699739783;
import uk.co.mivotor.utils.utils.id1777820263;

/**
 * Storage Manager.
 *
 */
public interface StorageManager {

  void load();

  void save();

  void reset();

  void open(File path);

  void close();

  void flush();

  void backup();

  void restore();

  /**
   * Overloaded by resolve taking an id142006137, which is also the argument type of contains and
   * isAvailable; the overload chosen depends only on the argument's static type.
   */
  String resolve(String name);

  void put(List<String> sources, String source);

  DataSource dataSource();

  /**
   * Builds a Storage from a DuplicateProcessorType, a configuration object and an id376108964
   * filter, the same interface that UpperCaseDecorator wraps.
   */
  Storage createStorage(
      DuplicateProcessorType type,
      uk.co.mivotor.seospider.J.id234677204 config,
      id376108964 filter);

  /**
   * Returns the StorageSource that hands out AbstractEntryStore instances.
   */
  StorageSource sourceStorage();

  seo.spider.util.id1042291041<String, String> multiMap(MultiMapId id);

  NameSet nameSet(uk.co.mivotor.seospider.storage.db.id1310657467 id);

  DataIndex dataIndex();

  id499292051 index();

  id896187477 resultStore();

  ItemStore itemStore();

  DataListStore dataListStore();

  /**
   * Returns a Sanitizer, the type that BaseStorage passes to every entry it restores from a
   * stream.
   */
  Sanitizer sanitizer();

  String resolve(seo.spider.util.a.id142006137 id);

  boolean contains(seo.spider.util.a.id142006137 id);

  boolean isAvailable(seo.spider.util.a.id142006137 id);

  seo.spider.config.id1491090013 config();

  // store operations

  void loadFrom(
      id2019801722 spider,
      id1699739783<id1442529552> items,
      uk.co.mivotor.utils.q.id499292051 checker)
      throws IOException;

  // filter stores

  FilterStoreRegistry filterStores();

  // windows

  seo.spider.ui.f.id185793919 showDialog(
      final Window aOwner,
      final id1777415759 aTitle,
      final boolean aToFront,
      final id1826366424 aTask,
      final id1277451959 aFilters,
      final id1801461608 aResults,
      final uk.co.mivotor.seospider.api.id284993349 aConfiguration,
      final uk.co.mivotor.seospider.scheduler.c.id aSchedule,
      final id1777820263 aTasks,
      final uk.co.mivotor.utils.g.id1434253325 aListener);

  boolean exists(File directory);

  boolean hasChanges();
}
