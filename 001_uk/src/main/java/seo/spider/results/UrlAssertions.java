/*
 * Static checks that throw AssertionError describing the URLs involved: assertSameUrl demands the
 * very same instance, while the other two demand the second argument be null.
 */
package seo.spider.results;

import java.time.ZoneId;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.AmpResult;
import uk.co.mivotor.utils.utils.DateTimeUtils;

public final class UrlAssertions {
   public static void assertSameUrl(AbstractLink url, final AbstractLink urlFromStore, final String where) {
      // Uses identity, so an equal but distinct object also fails; a null store value is printed
      // as "null".
      if (url != urlFromStore) {
         throw new AssertionError("URL " + describeUrl(url) + " not same instance as url in " + where + ": " + (urlFromStore == null ? "null" : describeUrl(urlFromStore)));
      }
   }

   public static void assertNotRemoved(final AmpResult url, final AmpResult removedUrl, final String where) {
      if (removedUrl != null) {
         throw new AssertionError("URL " + describeUrl(url) + " should not have been in " + where + ": removedUrl: " + describeUrl(removedUrl));
      }
   }

   public static void assertNotDone(final AbstractLink url, final AbstractLink result, final String where) {
      if (result != null) {
         throw new AssertionError("Done URL " + describeUrl(url) + " already exists in " + where + ": " + describeUrl(result));
      }
   }

   private static String describeUrl(final AbstractLink url) {
      String urlStr = url.getUrl();
      int position = url.getPageIndex();
      long timestamp = url.getCrawlTimestamp();
      return urlStr + " (" + position + "):" + formatTimestamp(timestamp);
   }

   /**
    * The epoch timestamp is formatted in the JVM's default zone with millisecond precision.
    */
   private static String formatTimestamp(final long timestamp) {
      return DateTimeUtils.formatEpochWithPattern(timestamp, ZoneId.systemDefault(), "uuuu-MM-dd HH:mm:ss.SSS");
   }
}
