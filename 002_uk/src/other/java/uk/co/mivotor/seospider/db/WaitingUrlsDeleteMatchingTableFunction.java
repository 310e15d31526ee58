/*
 * createPatternMatchingTableFunction registers sqlPatternMatch with the database, and each call
 * from SQL tests its argument against the predicate stored for the calling thread. The predicate
 * is kept per thread, so setMatcher must run on the thread from which the database invokes the
 * function, before the SQL that uses it. clearMatcher should run afterwards.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.function.Predicate;

import org.apache.logging.log4j.Level;

// Java stored function the database calls to test encoded URLs against the current thread's matcher.
public final class WaitingUrlsDeleteMatchingTableFunction {
   static final String DELETE_MATCHING_FUNCTION = "sqlPatternMatch";
   private static ThreadLocal<Predicate<String>> mMatcher = new ThreadLocal<>();

   private WaitingUrlsDeleteMatchingTableFunction() {
   }

   public static boolean sqlPatternMatch(String encodedUrl) {
      // With no matcher set for this thread, get() returns null and the call throws
      // NullPointerException.
      return mMatcher.get().test(encodedUrl);
   }

   static void setMatcher(Predicate<String> matcher) {
      mMatcher.set(matcher);
   }

   static void clearMatcher() {
      // Removing the value stops a reused thread from carrying a stale predicate into later
      // queries.
      mMatcher.remove();
   }

   static void createPatternMatchingTableFunction(Connection connection) {
      // Declared outside the try so that the handler can report the SQL text that failed.
      String sql = "";

      try {
         Statement statement = connection.createStatement();
         Throwable primaryException = null;

         try {
            // EXTERNAL NAME is built from the class name and DELETE_MATCHING_FUNCTION, so that
            // constant must equal the public static method's name. Arguments longer than 10000
            // characters do not fit the varchar parameter.
            sql = "CREATE FUNCTION " + DELETE_MATCHING_FUNCTION + " ( encodedUrl varchar( " + 10000 + " ) ) RETURNS BOOLEAN  LANGUAGE JAVA PARAMETER STYLE JAVA NO SQL EXTERNAL NAME '" + WaitingUrlsDeleteMatchingTableFunction.class.getCanonicalName() + "." + DELETE_MATCHING_FUNCTION + "'";
            statement.execute(sql);
         } catch (Throwable thrown) {
            primaryException = thrown;
            throw thrown;
         } finally {
            if (statement != null) {
               if (primaryException != null) {
                  try {
                     statement.close();
                  } catch (Throwable closeException) {
                     primaryException.addSuppressed(closeException);
                  }
               } else {
                  statement.close();
               }
            }

         }

      } catch (SQLException e) {
         uk.co.mivotor.db.utils.id142006137.id1986286646(Level.FATAL, e, sql);
      }
   }
}
