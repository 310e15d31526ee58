/*
 * Lets SQL test each URL against a Java predicate. createPatternMatchingTableFunction registers a
 * Derby function named sqlPatternMatch whose external name is the static method of the same name.
 * That method applies the predicate stored for the calling thread. Callers must run setMatcher on
 * the thread that executes the statement before running it, and clearMatcher afterwards. Because
 * the ThreadLocal is per thread, statements on different threads each see their own predicate.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.function.Predicate;

import org.apache.logging.log4j.Level;

@SuppressWarnings("PMD.AvoidStaticFieldReferencingSelf")

public final class WaitingUrlsDeleteMatchingTableFunction
{
  static final String DELETE_MATCHING_FUNCTION = "sqlPatternMatch";

  private static ThreadLocal<Predicate<String>> mMatcher = new ThreadLocal<>();

  private WaitingUrlsDeleteMatchingTableFunction()
  {
  }


  @SuppressWarnings("PMD.UnusedPrivateMethod") //Java derby routine
  public static boolean sqlPatternMatch(String encodedUrl)
  {
    // With no matcher set on this thread, get() returns null and this throws NullPointerException.
    return mMatcher.get().test(encodedUrl);
  }

  static void setMatcher(Predicate<String> matcher)
  {
    mMatcher.set(matcher);
  }

  static void clearMatcher()
  {
    // remove() drops the predicate reference entirely, so a pooled thread does not keep it alive
    // or reuse it in a later statement.
    mMatcher.remove();
  }

  static void createPatternMatchingTableFunction(Connection sqlConnection)
  {
    String sql = "";
    try (Statement createFunctionStatement = sqlConnection.createStatement())
    {
      sql = "CREATE FUNCTION " + DELETE_MATCHING_FUNCTION + " ( encodedUrl varchar( 10000 ) ) " +
          "RETURNS BOOLEAN  LANGUAGE JAVA PARAMETER STYLE JAVA " +
          "NO SQL EXTERNAL NAME '" +
          WaitingUrlsDeleteMatchingTableFunction.class.getCanonicalName()
          + ".sqlPatternMatch'";
      createFunctionStatement.execute(sql);
    }
    catch (SQLException e)
    {
      // Logged at FATAL and swallowed, so a failed create surfaces only when SQL later calls the
      // function.
      uk.co.mivotor.db.utils.DbTableUtils.logSqlError(Level.FATAL, e, sql);
    }
  }
}
