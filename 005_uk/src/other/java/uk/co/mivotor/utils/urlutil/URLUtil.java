package uk.co.mivotor.utils.urlutil;

import com.google.common.net.InternetDomainName;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class URLUtil {
    private static final Logger logger = LogManager.getLogger(URLUtil.class);

    public static final String HTTPS_PREFIX = "https://";
    public static final String HTTP_PREFIX = "http://";

    private URLUtil() {
    }

    public static URI urlStringToUri(String urlString) throws MalformedURLException, URISyntaxException {
        return URLCodec.urlToUri(URLFactory.createURL(urlString));
    }

    /**
     * Checks the presence of the protocol prefix.
     */
    public static boolean usesValidProtocol(String urlString) {
        if (!urlString.startsWith(HTTP_PREFIX) && !urlString.startsWith(HTTPS_PREFIX))
            return false;
        else return true;
    }

    public static boolean isSecure(String urlString) {
        return urlString.startsWith(HTTPS_PREFIX);
    }

    /**
     * Remove the leading protocol prefix only if present.
     */
    public static String removeProtocolPrefix(String urlString) {
        String result = urlString;
        if (urlString.startsWith(URLUtil.HTTP_PREFIX)) {
            result = urlString.replaceFirst(URLUtil.HTTP_PREFIX, "");
        } else if (urlString.startsWith(URLUtil.HTTPS_PREFIX)) {
            result = urlString.replaceFirst(URLUtil.HTTPS_PREFIX, "");
        }
        return result;
    }

    /**
     * Removes the port from the given domain
     */
    public static String removePort(String urlString) {
        String result = urlString;
        int lastColonIndex = urlString.lastIndexOf(':');
        if (lastColonIndex != -1) {
            result = urlString.substring(0, lastColonIndex);
        }
        return result;
    }

    /**
     * Will extract the file extension of the file in the given URL.
     */
    public static String getFileExtension(String urlString) throws MalformedURLException {
        String emptyFileExtension = "";
        String result = emptyFileExtension;
        String file = getFile(urlString);
        // lastIndexOf returns -1 when there is no dot, so the +1 makes the substring start at 0
        // and return the whole file name.
        int firstDotIndex = file.lastIndexOf('.') + 1;
        result = file.substring(firstDotIndex);
        // A result equal to the file name means there was no dot, so the extension is empty;
        // "page.HTML" gives "HTML" and "readme" gives "".
        if (result.equalsIgnoreCase(file)) {
            result = emptyFileExtension;
        }
        return result;
    }

    /**
     * Get the file for the URL.
     *
     * @throws MalformedURLException
     */
    public static String getFile(String urlString) throws MalformedURLException {

        URL newURL = new URL(urlString);

        String path = newURL.getPath();
        // With no slash the +1 gives 0 and the whole path is kept; a path ending in "/" yields "".
        int lastSlashIndex = path.lastIndexOf('/') + 1;
        return path.substring(lastSlashIndex);
    }

    /**
     * Returns a string with the hash (#) character in front of the ref.
     * If ref is null it returns an empty string.
     */
    public static String getRef(URL url) {
        if (url.getRef() != null) {
            return "#" + url.getRef();
        } else {
            return "";
        }
    }

    /**
     * Get the protocol and domain from an URL, if these are present
     *
     * @param urlString
     * @return a String containing protocol, domain and port if present. null if its not possible to create a URL.
     */
    public static String getProtocolAndDomain(String urlString) {
        String result = null;
        try {
            URL url = new URL(urlString);

            // URL accepts inputs like "file:foo" with no host; these are treated as failures and
            // give null.
            if (url.getHost().isEmpty()) {
                throw new MalformedURLException("No domain in url");
            }

            StringBuilder sb = new StringBuilder();
            sb.append(url.getProtocol());
            sb.append("://");
            sb.append(url.getHost());
            if (url.getPort() != -1 && url.getPort() != 80 && url.getPort() != 443) {
                sb.append(":");
                sb.append(url.getPort());
            }
            result = sb.toString();
        } catch (MalformedURLException e) {
        }
        return result;
    }

    /**
     * Get the path and query from an URL, if these are present
     *
     * @param urlString
     * @return a String containing path and query. null if its not possible to create a URL.
     */
    public static String getPath(String urlString) {
        String result = null;
        try {
            URL url = new URL(urlString);

            String path = url.getPath();
            if (path.isEmpty()) {
                path = "/";
            }

            StringBuilder sb = new StringBuilder();
            sb.append(path);
            String query = url.getQuery();
            if (query != null) {
                sb.append("?").append(query);
            }

            result = sb.toString();
        } catch (MalformedURLException e) {
        }
        return result;
    }


    /**
     * Get the domain of the given URL.
     */
    public static String getDomain(String urlString) {
        String result = "";
        try {

            URL url = new URL(urlString);
            if (url.getHost().isEmpty()) {
                throw new MalformedURLException("No domain in url");
            }

            StringBuilder sb = new StringBuilder();
            sb.append(url.getHost());
            // Unlike getProtocolAndDomain, only port 80 is dropped here, so an explicit 443 stays
            // in the result.
            if (url.getPort() != -1 && url.getPort() != 80) {
                sb.append(":");
                sb.append(url.getPort());
            }

            result = sb.toString();
        } catch (MalformedURLException e) {
            logger.trace(() -> "Failed to get domain for url: " + urlString + " " + e, e);
        }

        return result;
    }


    /**
     * This method will get the domain of the provided url after adding protocol to it if it is missing.
     *
     * @param urlString
     * @return the domain of the provided url (with protocol prepended) or null if unable to do this.
     */
    public static String getDomainFromProtocollessUrl(String urlString) {
        String result = null;
        try {

            URL url = new URL(addProtocolIfMissing(urlString));

            if (url.getHost().isEmpty()) {
                throw new MalformedURLException("No domain in url");
            }
            if (!url.getHost().contains(".")) {
                throw new MalformedURLException("No dot found in url");
            }

            StringBuilder sb = new StringBuilder();
            sb.append(url.getHost());
            if (url.getPort() != -1 && url.getPort() != 80) {
                sb.append(":");
                sb.append(url.getPort());
            }

            result = sb.toString();

            // This check runs after the result is built, but failing it still resets the result to
            // null in the catch.
            if (!url.getPath().isEmpty() && !url.getPath().startsWith("/")) {
                throw new MalformedURLException("Path does not start with a slash");
            }

        } catch (MalformedURLException e) {
            result = null;
        }
        return result;
    }

    /**
     * Extracts the protocol from the URL
     */
    public static String getProtocol(String urlString) {
        String result = "";
        URL url;
        try {
            url = new URL(urlString);
            StringBuilder sb = new StringBuilder();
            if (url.getProtocol() != null) {
                sb.append(url.getProtocol());
                sb.append("://");
            }
            result = sb.toString();
        } catch (MalformedURLException e) {
        }
        return result;
    }

    /**
     * Given a urlString this method will produce a list of strings that represent the
     * different path components of the url.
     * <p>
     * These path components include:
     * <ul>
     * <li> The first element is the protocol appended with a slash <br>
     * <li> The host including the port (If any) is the second element <br>
     * <li> Then each path segment is put as an individual element
     * <li> Finally query and ref are added if they are present, too
     * </ul>
     * <p>
     * If the url cannot be parsed, the list will be returned empty.
     * <p>
     * For example if the input is "https://example.com/path1/path2/filename.html?query1=1#anchor3" then the output will be:
     * <ul>
     * <li> [https/, example.com/, path1/, path2/, filename.html?query1=1#anchor3]
     * </ul>
     *
     * @param urlString the segmented urlString
     * @return list containing the path components of the given url string
     */
    public static List<String> getPathComponents(String urlString) {
        List<String> result = new ArrayList<String>();
        try {
            URL url = URLFactory.createURL(urlString);

            result.add(url.getProtocol() + "/");
            String host = url.getHost();
            int port = url.getPort();
            if (port != -1) {
                host += ":" + port;
            }
            // Repeated slashes collapse so that "//" does not produce empty segments.
            String path = url.getPath().replaceAll("/+", "/");

            if (!path.isEmpty()) {
                host += "/";
            }

            if (!host.isEmpty()) {
                result.add(host);
            }

            String[] split = path.split("/");
            // Index 0 is the empty string before the leading slash and the last element is handled
            // separately, so only middle segments are added here.
            for (int i = 1; i < split.length - 1; i++) {
                split[i] = split[i] + "/";

                result.add(split[i]);
            }

            String lastSegment = null;
            // split drops trailing empty strings, so for "/a/b/" the last element is "b" and the
            // endsWith check restores it as a directory.
            if (split.length > 1) {
                lastSegment = split[split.length - 1];
                if (path.endsWith("/")) {
                    //last segment is a directory
                    result.add(lastSegment + "/");
                    lastSegment = null;
                }
            }

            // Query and ref attach to the last file segment or, if there is none, stand alone as
            // "?q" or "#r".
            String query = url.getQuery();
            if (query != null) {
                if (lastSegment != null) {
                    lastSegment += "?" + query;
                } else {
                    lastSegment = "?" + query;
                }
            }
            String ref = url.getRef();
            if (ref != null) {
                if (lastSegment != null) {
                    lastSegment += "#" + ref;
                } else {
                    lastSegment = "#" + ref;
                }
            }

            if (lastSegment != null) {
                result.add(lastSegment);
            }

        } catch (MalformedURLException e) {
            logger.warn(() -> "Failed get path components for url '" + urlString + "', " + e, e);
        }

        return result;
    }

    /**
     * Tries to determine if the url represents a directory or a file. The following logic is applied:
     * <ul>
     * <li>[No query] and [No ref] and [ends with "/"] => True
     * <li>[No host] (this is probably a wrongly formed url, but continue with the logic ;-)) =>True
     * </ul>
     */
    public static boolean isDirectoryUrl(String urlString) {
        boolean result = false;
        try {
            URL url = URLFactory.createURL(urlString);

            boolean noQueryNorRef = (url.getQuery() == null && url.getRef() == null);
            boolean endsWithSlash = (url.getPath().length() > 0 && url.getPath().endsWith("/"));
            // A URL with no host counts as a directory whatever its path.
            result = url.getHost().isEmpty() || (noQueryNorRef && endsWithSlash);
        } catch (MalformedURLException e) {
            logger.warn(() -> "isDirectoryUrl for url '" + urlString + "', " + e, e);
        }

        return result;
    }

    /**
     * Adds a "http://" protocol to the urlString if it is not already present.
     * If the string is already present it just returns the untouched urlString
     *
     * @param urlString
     * @return urlString with protocol added if needed
     */
    public static String addProtocolIfMissing(String urlString) {
        StringBuilder sb = new StringBuilder();
        if (!urlString.toLowerCase().startsWith("http")) {
            sb.append(URLUtil.HTTP_PREFIX);
        }
        sb.append(urlString);
        return sb.toString();
    }

    /**
     * Gives the top private domain of the given domain name, if there is one.
     */
    public static Optional<String> getTopPrivateDomain(String urlString) {
        Optional<String> result = Optional.empty();
        try {
            // topPrivateDomain throws IllegalStateException when the name is not under a public
            // suffix; that case and invalid input both give an empty Optional.
            result = Optional.of(InternetDomainName.from(urlString).topPrivateDomain().toString());
        } catch (IllegalArgumentException | IllegalStateException e) {
            // Not a valid domain name or not under a public suffix
        }
        return result;
    }

    /**
     * Gives the last two labels of the given domain name.
     */
    public static String getTopCustomDomain(String urlString) {
        String result = urlString;
        // indexOf > 0 excludes names without a dot and names starting with one; "a.b.example.com"
        // gives "example.com".
        if (urlString != null && urlString.indexOf('.') > 0) {
            String[] parts = urlString.split("\\.");
            if (parts.length >= 2) {
                result = String.join(".", Arrays.copyOfRange(parts, parts.length - 2, parts.length));
            }
        }
        return result;
    }

    /**
     * Gives the public suffix of the given domain name, or an empty string if there is none.
     */
    public static String getPublicSuffix(String urlString) {
        String result = "";
        try {
            InternetDomainName publicSuffix = InternetDomainName.from(urlString).publicSuffix();
            if (publicSuffix != null) {
                result = publicSuffix.toString();
            }
        } catch (IllegalArgumentException e) {
            // Not a valid domain name
        }
        return result;
    }

    /**
     * Prepends the given prefix to the url.
     */
    public static String makeGaUrlCrawlable(String urlString, String prefix) {
        return prefix + urlString;
    }

    /**
     * Switches protocol for the provided url. It removes the old protocol prefix and adds the new protocol prefix to the url
     */
    public static String switchProtocol(String urlString) {
        String result = urlString;
        String protocol = getProtocol(urlString);
        if (!protocol.isEmpty()) {
            String newProtocol = protocol.equals(HTTP_PREFIX) ? HTTPS_PREFIX : HTTP_PREFIX;
            // removeProtocolPrefix strips only http or https, so other schemes keep their old
            // prefix after the new one.
            result = newProtocol + removeProtocolPrefix(urlString);
        }
        return result;
    }

    /**
     * Checks that the urlString is a valid url
     *
     * @param urlString to check
     * @return true if urlString is valid url otherwise false
     */
    public static boolean isValidUrl(String urlString) {
        boolean valid = false;
        try {
            new URL(urlString);
            valid = true;
        } catch (MalformedURLException e) {
        }

        return valid;
    }

    public static String getSmartFileName(String urlString) {
        String fileName = urlString.replace("://", "-");
        fileName = fileName.replace(".", "-");
        fileName = fileName.replace(":", "-");
        // Only one trailing slash is dropped before the remaining slashes become dashes; the
        // result is capped at 50 characters.
        fileName = fileName.replaceFirst("/$", "");
        fileName = fileName.replace("/", "-");
        fileName = StringUtils.left(fileName, 50);
        return fileName;
    }

    /**
     * Replaces the given scheme of the uri with another one if the uri uses that scheme.
     */
    private static URI replaceScheme(URI uri, String fromScheme, String toScheme) {
        URI result = uri;
        if (uri.getScheme().equalsIgnoreCase(fromScheme)) {
            try {
                // Only the scheme is replaced; the rest of the URI keeps its case.
                String httpsUrl = toScheme + uri.toString().substring(uri.getScheme().length());
                result = new URI(httpsUrl);
            } catch (URISyntaxException e) {
                // it was a valid url when we got here, so this exception is impossible
            }
        }
        return result;
    }

    public static List<URI> convertSchemeToHttps(List<URI> uris) {
        // The three trailing characters "://" are cut, leaving the bare schemes "http" and
        // "https".
        return uris.stream().map(uri -> replaceScheme(uri, HTTP_PREFIX.substring(0, HTTP_PREFIX.length() - 3), HTTPS_PREFIX.substring(0, HTTPS_PREFIX.length() - 3))).collect(Collectors.toList());
    }

    public static URI convertJavascriptsSchemeToHttps(URI uri) {
        return replaceScheme(uri, "javascripts", "https");
    }

    public static String removeUrlFragment(String urlString) {
        String result = urlString;
        int fragment = urlString.indexOf('#');
        // A '#' at index 0 is not treated as a fragment, so the string comes back unchanged.
        if (fragment > 0) {
            result = urlString.substring(0, fragment);
        }
        return result;
    }
}
