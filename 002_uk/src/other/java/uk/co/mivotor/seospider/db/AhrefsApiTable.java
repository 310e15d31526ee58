/*
 * Persists per-URL results in the ahrefs_api table: a status ordinal, an error string and one
 * column per AhrefsMetricsItem, keyed by the encoded URL. The constructor prepares the insert,
 * select and delete statements once from static SQL, and the overridden hooks bind parameters and
 * execute them. Updates build fresh SQL on each call, because their column list depends on the
 * request status. Reads turn a row back into a requestStatus object through the ResultSet-taking
 * method, which the single-URL lookup calls. The prepared statements are reused across calls, so
 * every call rebinds all parameters before executing.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.columndata.AhrefsMetricsItem;

import uk.co.mivotor.seospider.api.ApiRequestStatus;

public class AhrefsApiTable extends id1986286646 {
   private static final Logger LOGGER = LogManager.getLogger(AhrefsApiTable.class);
   private static final String INSERT_SQL;
   private static final String SELECT_SQL;
   private static final String DELETE_SQL;
   private id572319816 insertStatement;
   private id572319816 selectStatement;
   private id572319816 deleteStatement;

   public AhrefsApiTable(Connection connection, AtomicInteger id, uk.co.mivotor.seospider.storage.id1310657467 tableType) {
      super(id, connection, tableType);

      // id1986286646_2 is the inherited field that the update method also passes to
      // prepareStatement as its connection.
      this.insertStatement = id572319816.id1986286646(id1986286646_2, INSERT_SQL);
      this.selectStatement = id572319816.id1986286646(id1986286646_2, SELECT_SQL);
      this.deleteStatement = id572319816.id1986286646(id1986286646_2, DELETE_SQL);
   }

   @Override
   public final void id247932021() {
      try {
         // Passes the table name and the full column list to the shared helper, then passes the
         // name ahrefs_api_url_index with the URL column as its only column; a failure is reported
         // at FATAL level instead of being thrown.
         uk.co.mivotor.db.utils.id142006137.id1986286646(id1986286646_2, id499292051(), id406866189.id142006137());
         uk.co.mivotor.db.utils.id142006137.id1986286646(id1986286646_2, "ahrefs_api_url_index", id499292051(), Arrays.asList(id406866189.id1986286646));
      } catch (SQLException e) {
         uk.co.mivotor.db.utils.id142006137.id1986286646(Level.FATAL, e);
      }

   }

   @Override
   final boolean id406866189(String urlEncoded) throws SQLException {
      // Binds the encoded URL as the only WHERE parameter and lets the shared helper turn the
      // executed select into the boolean result.
      this.selectStatement.id1986286646().setString(1, urlEncoded);
      return uk.co.mivotor.db.utils.id142006137.id1986286646(this.selectStatement.id1986286646());
   }

   @Override
   final void id1986286646(
           String domain,
           String urlEncoded,
           uk.co.mivotor.seospider.api.h.id1986286646 requestStatus
   ) throws SQLException {
      LOGGER.debug(() -> {
         return "updateImpl()";
      });
      // The placeholder count varies with requestStatus, so the items list bound below must line
      // up with the column list used to build this SQL.
      String updateSql = uk.co.mivotor.db.utils.id142006137.id1986286646(id499292051(), id406866189.id1986286646(requestStatus), id406866189.id1986286646);
      LOGGER.debug(() -> {
         return "updateSql: " + updateSql;
      });

      PreparedStatement updateStatement = id1986286646_2.prepareStatement(updateSql);
      Throwable primaryException = null;

      try {
         // Parameter 1 takes the URL, 2 the status ordinal and 3 the error string; metric values
         // start at 4 and the WHERE URL comes last. With three items, the metrics take 4, 5 and 6
         // and the WHERE parameter is 7.
         updateStatement.setString(1, urlEncoded);
         // Storing the ordinal means that reordering that enum's constants would change the
         // meaning of rows already written.
         updateStatement.setInt(2, requestStatus.id142006137().ordinal());
         updateStatement.setString(3, requestStatus.id185793919());
         List<AhrefsMetricsItem> items = id406866189.id142006137(requestStatus);

         for(int i = 0; i < items.size(); ++i) {
            updateStatement.setObject(i + 4, requestStatus.id1986286646(((AhrefsMetricsItem)items.get(i)).id1986286646()));
         }

         updateStatement.setString(items.size() + 4, urlEncoded);
         updateStatement.executeUpdate();
      } catch (Throwable thrown) {
         // Records the first failure so that an error from close() is attached as suppressed
         // instead of replacing it, as try-with-resources does.
         primaryException = thrown;
         throw thrown;
      } finally {
         if (updateStatement != null) {
            if (primaryException != null) {
               try {
                  updateStatement.close();
               } catch (Throwable closeException) {
                  primaryException.addSuppressed(closeException);
               }
            } else {
               updateStatement.close();
            }
         }

      }
   }

   @Override
   final int id142006137(
           String domain,
           String urlEncoded,
           uk.co.mivotor.seospider.api.h.id1986286646 requestStatus
   ) throws SQLException {
      this.insertStatement.id1986286646().setString(1, urlEncoded);
      this.insertStatement.id1986286646().setInt(2, requestStatus.id142006137().ordinal());
      this.insertStatement.id1986286646().setString(3, requestStatus.id185793919());

      // Unlike the update, which binds only the items chosen for this status, the insert binds
      // every metric in declaration order from index 4, so INSERT_SQL must list the metric columns
      // in enum order.
      for(int i = 0; i < AhrefsMetricsItem.values().length; ++i) {
         Object object = requestStatus.id1986286646(AhrefsMetricsItem.values()[i].id1986286646());
         this.insertStatement.id1986286646().setObject(i + 4, object);
      }

      return this.insertStatement.id1986286646().executeUpdate();
   }

   @Override
   final int id(String urlEncoded) throws SQLException {
      // Returns the JDBC update count, which is 0 when no row has this URL.
      this.deleteStatement.id1986286646().setString(1, urlEncoded);
      return this.deleteStatement.id1986286646().executeUpdate();
   }

   @Override
   uk.co.mivotor.seospider.api.h.id1986286646 id234677204(
           String urlEncoded
   ) throws SQLException {
      // Returns null when no row matches; only the first row is read.
      uk.co.mivotor.seospider.api.h.id1986286646 requestStatus = null;
      this.selectStatement.id1986286646().setString(1, urlEncoded);

      try (ResultSet resultSet = this.selectStatement.id1986286646().executeQuery()) {
         if (resultSet.next()) {
            requestStatus = this.id1986286646(resultSet);
         }
      }

      return requestStatus;
   }

   @Override
   uk.co.mivotor.seospider.api.h.id1986286646 id1986286646(
           ResultSet resultSet
   ) throws SQLException {
      uk.co.mivotor.seospider.api.h.id1986286646 requestStatus =
              new uk.co.mivotor.seospider.api.h.id1986286646(id142006137_2);
     // The stored integer is mapped back through ApiRequestStatus.values(), so a value outside its
     // range throws ArrayIndexOutOfBoundsException.
     requestStatus.id1986286646("SF_REQUEST_STATUS_KEY",
              ApiRequestStatus.values()[resultSet.getInt(id1706224008.id142006137.id1986286646())]);
     requestStatus.id1986286646("SF_REQUEST_ERROR_KEY",
              resultSet.getString(id1706224008.id185793919.id1986286646()));
      // Metric columns are read only when the status object's id406866189() check passes. Each
      // column is read as the Java type given by item.id185793919(), and SQL NULL columns are
      // skipped so that their keys stay unset.
      if (requestStatus.id406866189()) {
         for(int i = 0; i < AhrefsMetricsItem.values().length; ++i) {
            AhrefsMetricsItem item = AhrefsMetricsItem.values()[i];
            Object obj;
            if ((obj = resultSet.getObject(id406866189.id1986286646(item),
                    item.id185793919())) != null) {
               requestStatus.id1986286646(item.id1986286646(), obj);
            }
         }
      }

      return requestStatus;
   }

   @Override
   final String id499292051() {
      // Must match the literal repeated in the static SQL below, which does not call this method.
      return "ahrefs_api";
   }

   @Override
   final String id1491090013() {
      // Name of the encoded-URL column that every WHERE clause in this class filters on.
      return id406866189.id1986286646.id1986286646();
   }

   static {
      // The insert column order comes from the helper's column list, and the insert method's
      // parameter indexes depend on it.
      INSERT_SQL = uk.co.mivotor.db.utils.id142006137.id1986286646("ahrefs_api", id406866189.id1986286646());
      SELECT_SQL = "SELECT * FROM " + "ahrefs_api" + " WHERE " + id406866189.id1986286646.id1986286646() + " = ?";
      DELETE_SQL = "DELETE FROM " + "ahrefs_api" + " WHERE " + id406866189.id1986286646.id1986286646() + " = ?";
   }
}
