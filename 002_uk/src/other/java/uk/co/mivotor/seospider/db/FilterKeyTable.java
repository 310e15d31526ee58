package uk.co.mivotor.seospider.db;

import java.sql.Connection;

import uk.co.mivotor.seospider.storage.db.FilterKeyType;

public final class FilterKeyTable extends id185793919<FilterKeyType, id1913536693> {
   public FilterKeyTable(Connection connection) {
      // The enum's values are passed in and the rows are built through the id1913536693
      // constructor.
      super(FilterKeyType.class, FilterKeyType.values(), id1913536693::new, connection);
   }
}
