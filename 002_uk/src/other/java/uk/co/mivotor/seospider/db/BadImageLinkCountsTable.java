/*
 * Keeps a reference count for each encoded image destination, in a table named after the given
 * type. increment and decrement both go through updateCount, which reads the row through an
 * updatable result set. It then changes the count in place, deletes the row when the count reaches
 * zero, or inserts a row with count 1 when none exists. contains reuses the same select. Every
 * SQLException is passed to the shared FATAL handler instead of being thrown, so callers get no
 * error signal beyond that report.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BadImageLinkCountsTable implements id769725354 {
   private static final Logger LOGGER = LogManager.getLogger(BadImageLinkCountsTable.class);
   private final Connection connection;
   private final String tableName;
   private id572319816 insertStatement;
   private id572319816 selectStatement;

   public BadImageLinkCountsTable(Connection connection, uk.co.mivotor.seospider.storage.db.id1310657467 tableType) {
      this.connection = connection;
      uk.co.mivotor.seospider.storage.db.id1310657467 type = tableType;
      this.tableName = tableType.name();
      // The select names only the count column, which is enough for updateCount to change or
      // delete the row through its result set.
      String sql = uk.co.mivotor.db.utils.id142006137.id1986286646(this.tableName, BadImageLinkColumns.columns());
      String selectSql =
              "SELECT " + BadImageLinkColumns.BAD_SRC_COUNT.id1986286646() + " FROM " + this.tableName + " WHERE " + BadImageLinkColumns.ENCODED_URL.id1986286646() + " = ?";
      this.insertStatement = id572319816.id1986286646(this.connection, sql);
      // scroll-insensitive, updatable result sets so counts can be changed or rows deleted in place
      this.selectStatement = id572319816.id1986286646(this.connection, selectSql, 1004, 1008);
   }

   @Override
   public void id1986286646() {
      try {
         boolean exists;
         // The table and its _encoded_url_index are set up only when the existence check fails, so
         // an existing table is used as it is and keeps its rows.
         if (!(exists = uk.co.mivotor.db.utils.id142006137.id1986286646(this.connection, this.tableName))) {
            uk.co.mivotor.db.utils.id142006137.id1986286646(this.connection, this.tableName, BadImageLinkColumns.columns());
            uk.co.mivotor.db.utils.id142006137.id1986286646(this.connection, this.tableName + "_encoded_url_index", this.tableName,
                    Collections.singletonList(BadImageLinkColumns.ENCODED_URL));
         }
      } catch (SQLException e) {
         uk.co.mivotor.db.utils.id142006137.id1986286646(Level.FATAL, e);
      }

   }

   @Override
   public void id185793919() {
   }

   public final void increment(String encodedImgDst) {
         this.updateCount(encodedImgDst, 1);
   }

   public final void decrement(String encodedImgDst) {
         this.updateCount(encodedImgDst, -1);
   }

   /**
    * True when the select returns at least one row for the URL; false when there is none or the
    * query failed and was reported.
    */
   public final boolean contains(String encodedImgDst) {
      boolean contains = false;

      try {
            this.selectStatement.id1986286646().setString(1, encodedImgDst);
            ResultSet resultSet = this.selectStatement.id1986286646().executeQuery();
            Throwable primaryException = null;

            try {
               if (resultSet.next()) {
                  contains = true;
               }

               if (resultSet.next()) {
                  contains = true;
               }
            } catch (Throwable thrown) {
               primaryException = thrown;
               throw thrown;
            } finally {
               if (resultSet != null) {
                  if (primaryException != null) {
                     try {
                        resultSet.close();
                     } catch (Throwable closeException) {
                        primaryException.addSuppressed(closeException);
                     }
                  } else {
                     resultSet.close();
                  }
               }

            }
         } catch (SQLException e) {
            uk.co.mivotor.db.utils.id142006137.id1986286646(Level.FATAL, e);
         }

      return contains;
   }

   /**
    * n is +1 or -1 from the public callers. A stored count of 2 with n = -1 gives 1 and the row is
    * updated; a count of 1 with n = -1 gives 0 and the row is deleted, so zero counts never stay
    * in the table.
    */
   private void updateCount(String encodedImgDst, int n) {
      try {
        this.selectStatement.id1986286646().setString(1, encodedImgDst);
        ResultSet resultSet = this.selectStatement.id1986286646().executeQuery();
         Throwable primaryException = null;

         try {
            if (resultSet.next()) {
               int count;
               if ((count = resultSet.getInt(BadImageLinkColumns.BAD_SRC_COUNT.id1986286646()) + n) == 0) {
                  LOGGER.info(() -> {
                     return "BadImageLinkCountsTable remove:" + encodedImgDst;
                  });
                  resultSet.deleteRow();
               } else {
                  resultSet.updateInt(BadImageLinkColumns.BAD_SRC_COUNT.id1986286646(), count);
                  resultSet.updateRow();
               }
            } else {
               // The assert states the rule that a URL without a row is only ever incremented,
               // which starts its count at 1.
               assert n == 1 : "encodedImgDst: " + encodedImgDst + ", offset: " + n;

               this.insertCount(encodedImgDst, 1);
            }
         } catch (Throwable thrown) {
            primaryException = thrown;
            throw thrown;
         } finally {
            if (resultSet != null) {
               if (primaryException != null) {
                  try {
                     resultSet.close();
                  } catch (Throwable closeException) {
                     primaryException.addSuppressed(closeException);
                  }
               } else {
                  resultSet.close();
               }
            }

         }
      } catch (SQLException e) {
         uk.co.mivotor.db.utils.id142006137.id1986286646(Level.FATAL, e);
      }

   }

   /**
    * Binds the URL as parameter 1 and the starting count 1 as parameter 2, in the order of
    * BadImageLinkColumns.columns().
    */
   private void insertCount(String encodedImgDst, int count) {
      try {
         this.insertStatement.id1986286646().setString(1, encodedImgDst);
         this.insertStatement.id1986286646().setInt(2, 1);
         this.insertStatement.id1986286646().executeUpdate();
      } catch (SQLException e) {
         uk.co.mivotor.db.utils.id142006137.id1986286646(Level.FATAL, e);
      }

   }
}
