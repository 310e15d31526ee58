/*
 * Wraps the java.net.URL constructors. The four-part createURL builds a URL and then parses its
 * string form again, while createURLSafeFile returns the constructed URL directly. createQuietly
 * rethrows MalformedURLException as an unchecked exception, and the context overload resolves a
 * reference against a base URL.
 */
package uk.co.mivotor.utils.urlutil;

import java.net.MalformedURLException;
import java.net.URL;

public final class URLFactory {

    private URLFactory() {
        // Prevent instantiating a utility class
    }

    public static URL createURL(String encoded) throws MalformedURLException {
        return new URL(encoded);
    }

    public static URL createQuietly(String encoded) {
        try {
            return new URL(encoded);
        } catch (MalformedURLException e) {
            // Keeps the original message and cause.
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    public static URL createURLSafeFile(String protocol, String host, int port, String file)
            throws MalformedURLException {
        return new URL(protocol, host, port, file);
    }

    public static URL createURL(String protocol, String host, int port, String file)
            throws MalformedURLException {
        URL url = new URL(protocol, host, port, file);

        return new URL(url.toString());
    }

    public static URL createURL(URL context, String encoded) throws MalformedURLException {

        URL url;

        // Collapse a leading run of slashes into a single protocol-relative "//"
        String fixedRelativeUrl = encoded.replaceAll("^/{2,}", "//");

        if (!fixedRelativeUrl.isEmpty() && fixedRelativeUrl.charAt(0) == '?') {
            url =
                    createURL(
                            context.getProtocol(),
                            context.getHost(),
                            context.getPort(),
                            context.getPath() + fixedRelativeUrl);
        } else {
            url = new URL(context, fixedRelativeUrl);
        }

        return url;
    }

}
