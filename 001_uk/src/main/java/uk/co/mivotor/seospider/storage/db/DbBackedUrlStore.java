package uk.co.mivotor.seospider.storage.db;

import uk.co.mivotor.seospider.data.DbContext;
import uk.co.mivotor.seospider.storage.KeySet;
import uk.co.mivotor.seospider.tables.BadImageLinkCountsTable;

/**
 * A set of URL keys backed by the bad-image table. Its membership is tied to the table's bad-image
 * flag.
 */
public final class DbBackedUrlStore implements KeySet {
   private final DbContext dataStore;
   private final TrackerType dbName;

   DbBackedUrlStore(DbContext dataStore, TrackerType dbName) {
      this.dataStore = dataStore;
      this.dbName = dbName;
   }

   /**
    * add counts one more reference to the URL and remove one less; contains reports a URL while its
    * count is above zero, as the memory storage's LinkCounter does.
    */
   @Override
   public final void remove(String url) {
      this.getDatabase().removeBadImage(url);
   }

   @Override
   public final void add(String url) {
      this.getDatabase().markBadImage(url);
   }

   @Override
   public final boolean contains(String url) {
      return this.getDatabase().isBadImage(url);
   }

   private BadImageLinkCountsTable getDatabase() {
      return this.dataStore.getStorageTable(this.dbName);
   }
}
