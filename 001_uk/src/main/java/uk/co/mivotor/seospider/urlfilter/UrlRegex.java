package uk.co.mivotor.seospider.urlfilter;

import java.net.URISyntaxException;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.W.DomainUtils;
import uk.co.mivotor.utils.url.SfUri;
import uk.co.mivotor.utils.url.UrlUtils;

public final class UrlRegex {
   private static final Logger log = LogManager.getLogger(UrlRegex.class);
   private static final String wwwPattern = "(" + Pattern.quote("www.") + ")?";
   private static final String subdomainPattern = "([A-Za-z0-9-\\.]*" + Pattern.quote(".") + ")?";

   private UrlRegex() {
   }

   public static String buildUrlRegex(String urlString, boolean searchAllSubdomains, boolean simpleRootDomain) {
      String suffixPattern = "(?s).*";
      String newUrlString = "";
      SfUri newUrl;
      try {
         SfUri parsedUrl = UrlUtils.normalize(new SfUri(urlString));
         if (simpleRootDomain) {
            parsedUrl = UrlUtils.stripQuery(parsedUrl);
         }

         String uriPath = parsedUrl.getPath();
         String pathSuffix = uriPath.substring(uriPath.lastIndexOf('/') + 1);
         // A last path segment without a dot is matched as a directory or an exact page
         if (!pathSuffix.isEmpty() && pathSuffix.indexOf(46) == -1) {
            newUrl = UrlUtils.withPath(parsedUrl, uriPath);
            newUrlString = newUrl.toUriString();
            suffixPattern = "([/?#](?s).*)?";
         } else {
            // Here the last segment is empty or contains a dot, as in /a/page.html, so the string
            // is cut after its last slash and the default suffix matches anything under /a/.
            boolean urlRemovedFromPath = uriPath.indexOf(47) != -1;
            newUrlString = parsedUrl.toUriString();
            if (urlRemovedFromPath) {
               newUrlString = newUrlString.substring(0, newUrlString.lastIndexOf(47) + 1);
            }
         }
      } catch (Exception e) {
         log.warn("Failed to generate URI string for '%s'".formatted(urlString), e);
      }

      return buildRegexForHost(newUrlString, searchAllSubdomains, suffixPattern);
   }

   private static String buildRegexForHost(String urlString, boolean searchAllSubdomains, String fileSuffix) {
      String regex = "";

      try {
         SfUri url = new SfUri(urlString);
         String hostname = url.getHost();
         if (hostname == null) {
            hostname = url.getAuthority();
         }
         if (searchAllSubdomains) {
            // Falls back to the base domain when no top private domain is found.
            String privateDomain = DomainUtils.getTopPrivateDomain(uk.co.mivotor.utils.urlops.UrlUtils.withDefaultScheme(hostname)).orElse(DomainUtils.getBaseDomain(hostname));
            String publicDomain = DomainUtils.getPublicSuffix(hostname);
            // Widening to a public suffix would match every site under it
            if (!privateDomain.equals(publicDomain)) {
               hostname = privateDomain;
            } else {
               log.debug(() -> {
                  return "Ignoring all subdomains setting, else we would crawl the whole of %s".formatted(new Object[]{publicDomain});
               });
            }
         }

         String discardWwwHost;
         if (hostname.startsWith("www.")) {
            discardWwwHost = hostname.substring(4);
         } else {
            discardWwwHost = hostname;
         }

         discardWwwHost = searchAllSubdomains ? subdomainPattern + Pattern.quote(discardWwwHost) : wwwPattern + Pattern.quote(discardWwwHost);
         int port = url.getPort();
         String portString = Integer.toString(port);
         String portPart;
         if ("-1".equals(portString)) {
            portPart = "";
         } else {
            portPart = ":" + portString;
         }

         regex = "^http(s)?://" + discardWwwHost + portPart;
         String path = url.getPath();
         // An empty path is scoped to the root, /.
         if (path.isEmpty()) {
            path = "/";
         }

         regex = regex + Pattern.quote(path);
         regex = regex + fileSuffix;
      } catch (Exception e) {
         log.warn(() -> {
            return "Issue generating regex for URL: '%s', searchAllSubdomains: %s".formatted(new Object[]{urlString, searchAllSubdomains});
         }, e);
      }

      return regex;
   }
}
