package uk.co.mivotor.utils.X;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.RegExUtils;
import org.apache.commons.validator.routines.UrlValidator;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class UrlUtils {
  private static final Logger LOGGER = LogManager.getLogger(UrlUtils.class);

  private UrlUtils() {
  }

  /** Tests whether the URL is valid or not.
   *
   * @param s is any URL
   * @return true if the URL is valid
    */
  public static boolean isValid(String s) {
    boolean valid = false;

    try {
      // Two checks must pass: SfUri must produce a URL, then commons-validator must accept the
      // trimmed string.
      new SfUri(s).toUrl();
      valid = new UrlValidator(UrlValidator.ALLOW_LOCAL_URLS).isValid(s.trim());
    } catch (MalformedURLException | IllegalArgumentException e) {
      LOGGER.debug("{} is not a valid URL", s);
    } catch (Exception e) {
      // the SfUri constructor throws URISyntaxException undeclared
      if (!(e instanceof URISyntaxException)) {
        // Unchecked exceptions other than IllegalArgumentException are rethrown. Since
        // SfUriException is a URISyntaxException, it is logged instead.
        throw e;
      }
      LOGGER.debug("{} is not a valid URL", s);
    }

    return valid;
  }

  public static List<String> pathSegments(@Nonnull SfUri url) {
    final List<String> segments = new ArrayList<>();

    // scheme (if present)
    if (url.getScheme() != null) {
      segments.add(url.getScheme() + "/");
    }
    final String collapsed = RegExUtils.replaceAll(url.getRawPath(), "/+", "/");
    // authority, which includes the colon for the port
    final String authority = url.getRawAuthority();
    if (authority != null && !authority.isEmpty()) {
      String seg = authority;
      // only add stray '/' if there is a path
      if (!collapsed.isEmpty()) {
        seg += "/";
      }
      segments.add(seg);
    }

    // path segments
    final String[] segs = collapsed.split("/");
    // every path segment except the first and last get their trailing slash
    // since /a/b/c/d/ -> [ "", "a", "b", "c", "d", "" ]
    for (int i = 1; i < segs.length - 1; i++) {
      segs[i] += "/";
      segments.add(segs[i]);
    }

    // if there is more than one segment, then the last segment has not resolved itself yet
    // since this is the end part [ ..., "c", "xyz" ]
    String last = null;
    if (segs.length > 1) {
      last = segs[segs.length - 1];
      // if the URL ends in a slash then "xyz" was actually "xyz/", so add it and nullify
      if (collapsed.endsWith("/")) {
        segments.add(last + "/");
        last = null;
      }
    }

    // query
    final String query = url.getRawQuery();
    if (query != null) {
      // With no trailing segment, the query or fragment becomes its own tail entry, such as "?q".
      last = Objects.requireNonNullElse(last, "");
      last += "?" + query;
    }

    // fragment
    final String fragment = url.getRawFragment();
    if (fragment != null) {
      last = Objects.requireNonNullElse(last, "");
      last += "#" + fragment;
    }

    // add the tail segment
    if (last != null) {
      segments.add(last);
    }

    return segments;
  }
}
