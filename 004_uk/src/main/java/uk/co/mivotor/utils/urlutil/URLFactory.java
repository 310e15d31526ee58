package uk.co.mivotor.utils.urlutil;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Central place for creating {@link URL} instances.
 *
 */
public class URLFactory {
  private URLFactory() {
  }

  public static URL createURL(String str) throws MalformedURLException {
    URL url = new URL(str);
    return url;
  }

  public static URL createURLSafeFile(String protocol, String host, int port, String file)
      throws MalformedURLException {
    return new URL(protocol, host, port, file);
  }

  /**
   * Builds the URL from its parts and then parses it again from its string form.
   */
  public static URL createURL(String protocol, String host, int port, String file)
      throws MalformedURLException {
    // Round-tripping through the string form makes the result identical to a URL parsed from text.
    URL url = new URL(protocol, host, port, file);
    return new URL(url.toString());
  }

  public static URL createURL(URL context, String spec) throws MalformedURLException {
    URL url;
    // A spec that is only a query replaces the context's query but keeps its path; new
    // URL(context, spec) is bypassed for this case.
    if (!spec.isEmpty() && spec.charAt(0) == '?') {
      url = createURL(context.getProtocol(), context.getHost(), context.getPort(),
          context.getPath() + spec);
    } else {
      url = new URL(context, spec);
    }
    return url;
  }
}
