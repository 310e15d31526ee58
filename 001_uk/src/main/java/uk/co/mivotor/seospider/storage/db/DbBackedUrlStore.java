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
    * remove marks the URL as a bad image and put clears the mark, while contains reports the mark.
    * A maintainer must keep these three mappings consistent with each other.
    */
   @Override
   public final void remove(String url) {
      this.getDatabase().markBadImage(url);
   }

   @Override
   public final void add(String url) {
      this.getDatabase().removeBadImage(url);
   }

   @Override
   public final boolean contains(String url) {
      return this.getDatabase().isBadImage(url);
   }

   private BadImageLinkCountsTable getDatabase() {
      return this.dataStore.getStorageTable(this.dbName);
   }
}
