/*
 * Stores one integer link score per encoded URL in the link_score table, using statements prepared
 * once in the constructor from static SQL. Writes get the score from the requestStatus object,
 * under the score column's name, through scoreOf, and skip the database when no score is present.
 * Reads rebuild a requestStatus that holds only that score under the same key, so a value read
 * back can be written again unchanged.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.logging.log4j.Level;

public final class LinkScoreTable extends id1986286646 {
   private static final String INSERT_SQL;
   private static final String UPDATE_SQL;
   private static final String SELECT_SQL;
   private static final String DELETE_SQL;
   private id572319816 insertStatement;
   private id572319816 updateStatement;
   private id572319816 deleteStatement;
   private id572319816 selectStatement;

   public LinkScoreTable(Connection connection, AtomicInteger id, uk.co.mivotor.seospider.storage.id1310657467 tableType) {
      super(id, connection, tableType);

      this.insertStatement = id572319816.id1986286646(id1986286646_2, INSERT_SQL);
      this.updateStatement = id572319816.id1986286646(id1986286646_2, UPDATE_SQL);
      this.deleteStatement = id572319816.id1986286646(id1986286646_2, DELETE_SQL);
      this.selectStatement = id572319816.id1986286646(id1986286646_2, SELECT_SQL);
   }

   @Override
   public final void id247932021() {
      try {
         // Passes the table and all its columns to the shared helper, then the name
         // link_score_url_index with the URL column; errors are reported at FATAL level, not
         // thrown.
         uk.co.mivotor.db.utils.id142006137.id1986286646(id1986286646_2, id499292051(), id1813236583.id1986286646());
         uk.co.mivotor.db.utils.id142006137.id1986286646(id1986286646_2, "link_score_url_index", id499292051(), Arrays.asList(id1813236583.id1986286646));
      } catch (SQLException e) {
         uk.co.mivotor.db.utils.id142006137.id1986286646(Level.FATAL, e);
      }

   }

   @Override
   final boolean id406866189(String urlEncoded) throws SQLException {
      this.selectStatement.id1986286646().setString(1, urlEncoded);
      return uk.co.mivotor.db.utils.id142006137.id1986286646(this.selectStatement.id1986286646());
   }

   @Override
   final void id1986286646(
           String domain,
           String urlEncoded,
           uk.co.mivotor.seospider.api.h.id1986286646 requestStatus
   ) throws SQLException {
      int score;
      // When scoreOf returns -1, no UPDATE runs and no error is raised. Otherwise the score binds
      // parameter 1 and the URL binds WHERE parameter 2, so score 42 sets that row to 42. If no
      // row has the URL, zero rows change.
      if ((score = scoreOf(requestStatus)) != -1) {
         this.updateStatement.id1986286646().setInt(1, score);
         this.updateStatement.id1986286646().setString(2, urlEncoded);
         this.updateStatement.id1986286646().executeUpdate();
      }

   }

   @Override
   final int id142006137(
           String domain,
           String urlEncoded,
           uk.co.mivotor.seospider.api.h.id1986286646 requestStatus
   ) throws SQLException {
      // Returns 0 when there is no score, otherwise the JDBC insert count; the parameters are the
      // URL then the score, in the column order INSERT_SQL is built from.
      int updated = 0;
      int score;
      if ((score = scoreOf(requestStatus)) != -1) {
         this.insertStatement.id1986286646().setString(1, urlEncoded);
         this.insertStatement.id1986286646().setInt(2, score);
         updated = this.insertStatement.id1986286646().executeUpdate();
      }
      return updated;
   }

   @Override
   final int id(String urlEncoded) throws SQLException {
      this.deleteStatement.id1986286646().setString(1, urlEncoded);
      return this.deleteStatement.id1986286646().executeUpdate();
   }

   @Override
   final uk.co.mivotor.seospider.api.h.id1986286646 id234677204(
           String urlEncoded
   ) throws SQLException {
      // Null when no row has this URL; only the first matching row is used.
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
   final uk.co.mivotor.seospider.api.h.id1986286646 id1986286646(
           ResultSet resultSet
   ) throws SQLException {
      uk.co.mivotor.seospider.api.h.id1986286646 requestStatus =
              new uk.co.mivotor.seospider.api.h.id1986286646(id142006137_2);
      // getInt returns 0 for an SQL NULL, so a NULL score column reads back as score 0.
      int score = resultSet.getInt(id1813236583.id142006137.id1986286646());
      requestStatus.id1986286646(id1813236583.id142006137.id1986286646(),
              score);
      return requestStatus;
   }

   // Returns the stored link score, or -1 if none is set.
   private static int scoreOf(uk.co.mivotor.seospider.api.h.id1986286646 requestStatus) {
      // Because -1 marks absence, a real score of -1 is never written. The stored value must be an
      // Integer, otherwise the cast throws ClassCastException.
      int score = -1;
      Object obj = requestStatus.id1986286646(id1813236583.id142006137.id1986286646());
      if (obj != null) {
         score = (Integer)obj;
      }

      return score;
   }

   @Override
   final String id499292051() {
      // Must match the literal repeated in the static SQL strings below.
      return "link_score";
   }

   @Override
   final String id1491090013() {
      return id1813236583.id1986286646.id1986286646();
   }

   static {
      // UPDATE_SQL sets only the score column, so the URL of an existing row never changes.
      INSERT_SQL = uk.co.mivotor.db.utils.id142006137.id1986286646("link_score", id1813236583.id1986286646());
      UPDATE_SQL = "UPDATE " + "link_score" + " SET " + id1813236583.id142006137.id1986286646() + " = ? WHERE " + id1813236583.id1986286646.id1986286646() + " = ?";
      SELECT_SQL = "SELECT * FROM " + "link_score" + " WHERE " + id1813236583.id1986286646.id1986286646() + " = ?";
      DELETE_SQL = "DELETE FROM " + "link_score" + " WHERE " + id1813236583.id1986286646.id1986286646() + " = ?";
   }
}
