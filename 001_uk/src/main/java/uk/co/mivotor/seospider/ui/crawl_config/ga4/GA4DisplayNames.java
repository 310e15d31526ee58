package uk.co.mivotor.seospider.ui.crawl_config.ga4;

import org.apache.commons.lang3.StringUtils;

import uk.co.mivotor.seospider.api.ga4.admin.AccountSummary;
import uk.co.mivotor.seospider.api.ga4.admin.DataStream;
import uk.co.mivotor.seospider.api.ga4.admin.PropertySummary;

/**
 * Label formatting for GA4 selector lists.
 * <p>
 * The last segment of a resource name is appended to the display name in
 * parentheses, e.g. {@code Name (123)}. The entry for all data streams shows
 * its display name only.
 */
final class GA4DisplayNames {

   static String accountLabel(AccountSummary account) {
      return joinLabel(account.displayName(), account.account());
   }

   static String propertyLabel(PropertySummary property) {
      return joinLabel(property.displayName(), property.property());
   }

   /**
    * The all data streams entry is matched by identity and gets no suffix.
    */
   static String streamLabel(DataStream stream) {
      if (stream == DataStream.ALL_DATA_STREAMS) {
         return stream.displayName();
      }
      return joinLabel(stream.displayName(), stream.name());
   }

   /**
    * Only the text after the last slash is shown, e.g. "accounts/123" gives "Name (123)"; with no
    * slash or a trailing slash the display name stands alone.
    */
   private static String joinLabel(String displayName, String resourceName) {
      var path = StringUtils.substringAfterLast(resourceName, "/");
      if (path.isEmpty()) {
         return displayName;
      }
      return displayName + " (" + path + ")";
   }
}
