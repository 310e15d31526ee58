package uk.co.mivotor.seospider.urlfilter;

import java.net.URISyntaxException;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.url.SfUri;
import uk.co.mivotor.utils.url.UrlUtils;

public final class HostRegex {
   private static final Logger log = LogManager.getLogger(HostRegex.class);

   private HostRegex() {
   }

   private static final String wwwPattern = "(" + Pattern.quote("www.") + ")?";

   public static String buildBaseRegex(String urlString) {
      String newUrlString = "";

      try {
         SfUri parsedUrl = UrlUtils.stripQuery(UrlUtils.normalize(new SfUri(urlString)));
         String removedUrl = parsedUrl.getPath();
         boolean urlRemovedFromPath = removedUrl.indexOf(47) != -1;
         newUrlString = parsedUrl.toUriString();
         if (urlRemovedFromPath) {
            newUrlString = newUrlString.substring(0, newUrlString.lastIndexOf(47) + 1);
         }
      } catch (Exception e) {
         log.warn("Failed to generate URI string for '%s'".formatted(urlString), e);
      }

      return buildHostRegex(newUrlString);
   }

   private static String buildHostRegex(String urlString) {
      String regex = "";

      try {
         SfUri url = new SfUri(urlString);
         String hostname = url.getHost();
         if (hostname == null) {
            hostname = url.getAuthority();
         }
         if (hostname.startsWith("www.")) {
            regex = hostname.substring(4);
            regex = wwwPattern + Pattern.quote(regex);
         } else {
            regex = Pattern.quote(hostname);
         }

         int port = url.getPort();
         String portString = Integer.toString(port);
         String portPart;
         // A port of -1 means none was given, so no port part is added.
         if ("-1".equals(portString)) {
            portPart = "";
         } else {
            portPart = ":" + portString;
         }

         regex = "^http(s)?://" + regex + portPart;
         String path = url.getPath();
         if (path.isEmpty()) {
            path = "/";
         }

         regex = regex + Pattern.quote(path);
         // (?s) lets the trailing .* also match line breaks.
         regex = regex + "(?s).*";
      } catch (Exception e) {
         log.warn(() -> {
            return "Issue generating regex for URL: '%s'".formatted(new Object[]{urlString});
         }, e);
      }

      return regex;
   }
}
