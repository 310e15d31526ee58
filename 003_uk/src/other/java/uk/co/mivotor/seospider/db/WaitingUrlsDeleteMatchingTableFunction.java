/*
 * Registers a static Java method as a boolean SQL function, so that a query can filter encoded
 * URLs by a predicate set on the calling thread. A caller must set the matcher before running such
 * a query on the same thread and clear it afterwards.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.function.Predicate;

import org.apache.logging.log4j.Level;

import uk.co.mivotor.db.utils.SqlHelper;

/**
 * Custom SQL function that receives an encoded URL and returns true if it matches a predicate.
 *
 * <p>A thread-local holds the predicate used by the current thread's queries.
 */
public final class WaitingUrlsDeleteMatchingTableFunction {
  private WaitingUrlsDeleteMatchingTableFunction() {
  }

  static final String DELETE_MATCHING_FUNCTION = "sqlPatternMatch";

  private static ThreadLocal<Predicate<String>> mMatcher = new ThreadLocal<>();

  public static boolean sqlPatternMatch(String encodedUrl) {
    // Throws NullPointerException if no matcher has been set on this thread.
    return mMatcher.get().test(encodedUrl);
  }

  static void setMatcher(Predicate<String> matcher) {
    mMatcher.set(matcher);
  }

  static void clearMatcher() {
    mMatcher.remove();
  }

  static void createPatternMatchingTableFunction(Connection connection) {
    // Declared outside the try so the logged message can include the statement text.
    String sql = "";
    try (Statement statement = connection.createStatement()) {
      // EXTERNAL NAME binds the function to this class's static method by its canonical name, so
      // renaming the class or the method breaks the SQL function.
      sql = "CREATE FUNCTION " + DELETE_MATCHING_FUNCTION
        + " ( encodedUrl varchar( 10000 ) ) RETURNS BOOLEAN "
        + " LANGUAGE JAVA PARAMETER STYLE JAVA NO SQL EXTERNAL NAME '"
        + WaitingUrlsDeleteMatchingTableFunction.class.getCanonicalName() + "."
        + DELETE_MATCHING_FUNCTION + "'";
      statement.execute(sql);
    } catch (SQLException e) {
      // A failed creation is logged rather than thrown, so the caller carries on either way.
      SqlHelper.logSqlException(Level.FATAL, e, sql);
    }
  }
}
