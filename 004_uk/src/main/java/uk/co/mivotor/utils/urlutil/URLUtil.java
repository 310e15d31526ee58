package uk.co.mivotor.utils.urlutil;

import com.google.common.net.InternetDomainName;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Static helpers for splitting, testing and rewriting URL strings; most methods return null, "" or
 * an empty list instead of throwing when parsing fails.
 */
public class URLUtil {

	private static final Logger logger = LogManager.getLogger(URLUtil.class);

	public static final String HTTPS_PREFIX = "https://";
	public static final String HTTP_PREFIX = "http://";

	private URLUtil() {
	}

	public static URI urlStringToUri(final String urlString) throws UnsupportedEncodingException,
			MalformedURLException, URISyntaxException {
		return URLCodec.urlToUri(URLFactory.createURL(urlString));
	}

	public static boolean usesValidProtocol(final String urlString) {
		if (!(urlString.startsWith(HTTP_PREFIX) || urlString.startsWith(HTTPS_PREFIX))) {
			// not http, https, return false
			return false;
		} else {
			return true;
		}
	}

	public static String removeProtocolPrefix(final String urlString) {
		String urlStringWithoutProtocol = urlString;
		if (urlString.startsWith(HTTP_PREFIX)) {
			// replaceFirst takes a regex, but the prefix holds no metacharacters and is known to
			// start the string, so only the leading scheme is removed.
			urlStringWithoutProtocol = urlString.replaceFirst(HTTP_PREFIX, "");
		} else if (urlString.startsWith(HTTPS_PREFIX)) {
			urlStringWithoutProtocol = urlString.replaceFirst(HTTPS_PREFIX, "");
		}
		return urlStringWithoutProtocol;
	}

	public static String removePort(final String urlString) {
		String urlStringWithoutPort = urlString;
		int lastIndexOfPort;
		// Cuts at the last colon anywhere in the string, so a colon in a path or query is taken as
		// the port separator too; input with no colon comes back unchanged.
		if ((lastIndexOfPort = urlString.lastIndexOf(':')) != -1) {
			urlStringWithoutPort = urlString.substring(0, lastIndexOfPort);
		}
		return urlStringWithoutPort;
	}

	/**
	 * Gets the ref.
	 *
	 * @param url
	 *            the url
	 * @return the ref
	 */
	public static String getRef(final URL url) {
		if (url.getRef() != null) {
			return "#" + url.getRef();
		} else {
			return "";
		}
	}

	/**
	 * Gets the protocol and domain.
	 *
	 * @param urlString
	 *            the url string
	 * @return the protocol and domain
	 */
	public static String getProtocolAndDomain(final String urlString) {
		String protocolAndDomain = null;
		try {
			URL url = new URL(urlString);

			if (url.getHost().isEmpty()) {
				throw new MalformedURLException("No domain in url");
			}

			StringBuilder sb = new StringBuilder();

			sb.append(url.getProtocol());
			sb.append("://");
			sb.append(url.getHost());

			if ((url.getPort() != -1) && (url.getPort() != 80) && (url.getPort() != 443)) {
				sb.append(":");
				sb.append(url.getPort());
			}
			protocolAndDomain = sb.toString();
		} catch (MalformedURLException murle) {
			protocolAndDomain = null;
		}

		// return null if not able to find protocol and domain
		return protocolAndDomain;
	}

	/**
	 * Gets the path.
	 *
	 * @param urlString
	 *            the url string
	 * @return the path
	 */
	public static String getPath(final String urlString) {
		String path = null;
		try {
			URL url = new URL(urlString);

			String urlPath = url.getPath();

			if (urlPath.isEmpty()) {
				urlPath = "/";
			}

			String query = url.getQuery() == null ? "" : "?" + url.getQuery();

			// we have a path
			path = urlPath + query;

		} catch (MalformedURLException e) {
			// do nothing, return null
		}

		return path;
	}

	/**
	 * Gets the domain.
	 *
	 * @param urlString
	 *            the url string
	 * @return the domain
	 */
	public static String getDomain(final String urlString) {
		String domain = "";
		try {
			URL url = new URL(urlString);

			if (url.getHost().isEmpty()) {
				throw new MalformedURLException("No domain in url");
			}

			StringBuilder sb = new StringBuilder();
			sb.append(url.getHost());

			if ((url.getPort() != -1) && (url.getPort() != 80)) {
				sb.append(":");
				sb.append(url.getPort());
			}
			domain = sb.toString();
		} catch (MalformedURLException e) {
			logger.trace("Failed to get domain for url: " + urlString + " " + e, e);
		}

		return domain;
	}

	/**
	 * Gets the domain from protocolless url 
	 * 
	 * @param urlString
	 * 				the protocolless url
	 * @return the domain 
	 */
	public static String getDomainFromProtocollessUrl(final String urlString) {
		String domain = null;
		try {
			// Any input starting with "http" is left as is, so a bare host beginning with those
			// letters gets no scheme added.
			URL url = new URL(URLUtil.addProtocolIfMissing(urlString));

			if (url.getHost().isEmpty()) {
				throw new MalformedURLException("No domain in url");
			}

			StringBuilder sb = new StringBuilder();
			sb.append(url.getHost());

			if ((url.getPort() != -1) && (url.getPort() != 80)) {
				sb.append(":");
				sb.append(url.getPort());
			}
			domain = sb.toString();
			// Checked after the domain is built, so a non-empty path that does not start with "/"
			// still discards the domain and returns null.
			if (!url.getPath().isEmpty() && !url.getPath().startsWith("/")) {
				throw new MalformedURLException("Path does not start with a slash");
			}
		} catch (MalformedURLException e) {
			domain = null;
		}

		return domain;
	}

	/**
	 * Gets the protocol.
	 *
	 * @param urlString
	 *            the url string
	 * @return the protocol or empty string if no protocol is found
	 */
	public static String getProtocol(final String urlString) {
		String protocol = "";
		try {
			// Parsed as a URI, not a URL, so any scheme is accepted; a relative string yields "".
			URI uri = new URI(urlString);

			// don't care about port or the ref
			StringBuilder sb = new StringBuilder();
			if (uri.getScheme() != null) {
				sb.append(uri.getScheme());
				sb.append("://");
			}
			protocol = sb.toString();
		} catch (URISyntaxException e) {
			// do nothing, leaving it blank!
		}
		return protocol;
	}

	/**
	 * Returns a list of hierarchical url path components, this includes the
	 * protocol, the host (with port if present), all directories and files and
	 * any query info and fragment.
	 * <p/>
	 *
	 * e.g.
	 *
	 * http://www.site.example/folder1/file1.htm?id=1&another=2#fragment
	 *
	 * returns list with the following items - http/ www.site.example/
	 * folder1/ file1.htm?id=1&another=2#fragment
	 *
	 * The list can be used to build a hierarchical node tree.
	 *
	 * @param urlStr
	 *            the url str to parse
	 * @return The list containing the hierarchical url path components
	 */
	public static List<String> getPathComponents(final String urlStr) {
		List<String> pathComponents = new ArrayList<String>();
		try {
			URL url = URLFactory.createURL(urlStr);
			pathComponents.add(url.getProtocol() + "/");
			String host = url.getHost();
			int port = url.getPort();
			if (port != -1) {
				host += ":" + port;
			}
			// add host with trailing slash if path is not empty
			String path = url.getPath().replaceAll("/+", "/");
			if (!path.isEmpty()) {
				host += "/";
			}
			if (!host.isEmpty()) {
				pathComponents.add(host);
			}

			// Path split logic example if the url contains:
			// http://www.site.example/1&1/folder1/folder2/file1.htm?id=1&id=2
			// This is the expected result of the String[] slashSeparatedPaths
			// always with a leading "" at index 0
			// [0] = ""
			// [1] = "1&1"
			// [2] = "folder1"
			// [3] = "folder2"
			// [4] = "file1.htm"
			//

			String[] slashSeparatedPaths = path.split("/");
			int index = 1;
			// Element 0 is the empty string before the leading slash and the last element is
			// handled below, so only the middle directories are added here.
			while (index < slashSeparatedPaths.length - 1) {
				slashSeparatedPaths[index] = slashSeparatedPaths[index] + "/";
				pathComponents.add(slashSeparatedPaths[index]);
				index++;
			}

			String lastElement = null;

			// String.split drops trailing empty strings, so for "/a/b/" the array is ["", "a",
			// "b"] and "b" must be given back its slash here.
			if (slashSeparatedPaths.length > 1) {
				lastElement = slashSeparatedPaths[slashSeparatedPaths.length - 1];
				if (path.endsWith("/")) {
					pathComponents.add(lastElement + "/");
					lastElement = null;
				}
			}

			String query = url.getQuery();
			if (query != null) {
				if (lastElement != null) {
					lastElement += "?" + query;
				} else {
					// With no file name the query stands alone as the last component, e.g.
					// "?id=1".
					lastElement = "?" + query;
				}
			}

			String ref = url.getRef();
			if (ref != null) {
				if (lastElement != null) {
					lastElement += "#" + ref;
				} else {
					lastElement = "#" + ref;
				}
			}

			if (lastElement != null) {
				pathComponents.add(lastElement);
			}

		} catch (MalformedURLException e) {
			logger.warn("Failed get path components for url '" + urlStr + "', " + e, e);
		}

		return pathComponents;
	}

	/**
	 * Checks if is directory url.
	 * 
	 * @param urlStr
	 *            the url string
	 * @return true, if is directory url
	 */
	public static boolean isDirectoryUrl(final String urlStr) {
		boolean isDirectory = false;
		try {
			URL url = URLFactory.createURL(urlStr);
			boolean notQueryOrRef = url.getQuery() == null && url.getRef() == null;
			boolean noExtension = url.getPath().length() > 0 && url.getPath().endsWith("/");
			// A URL with no host counts as a directory, whatever its path.
			isDirectory = url.getHost().isEmpty() || (notQueryOrRef && noExtension);
		} catch (MalformedURLException e) {
			logger.warn("isDirectoryUrl for url '" + urlStr + "', " + e, e);
		}
		return isDirectory;
	}

	/**
	 * Adds the protocol if missing.
	 * 
	 * @param urlStr
	 *            the url string
	 * @return the string
	 */
	public static String addProtocolIfMissing(final String urlStr) {
		StringBuilder sb = new StringBuilder();
		if (!urlStr.startsWith("http")) {
			sb.append("http://");
		}
		sb.append(urlStr);
		return sb.toString();
	}

	/**
	 * Gets the public suffix.
	 *
	 * @param urlStr
	 *            the url str
	 * @return the public suffix
	 */
	public static String getPublicSuffix(final String urlStr) {
		String suffix = "";
		try {
			InternetDomainName domainName = InternetDomainName.from(urlStr);

			InternetDomainName publicSuffix = domainName.publicSuffix();
			if (publicSuffix != null) {
				suffix = publicSuffix.toString();
			}
		} catch (IllegalArgumentException e) {
		}
		return suffix;
	}

	/**
	 * Make GA urls crawlable
	 *
	 * @param gaUrl
	 *            the url string
	 * @param findFragment
	 *            the fragment to prepend
	 * @return the fragment followed by the gaUrl
	 */
	public static String makeGaUrlCrawlable(String gaUrl, String findFragment) {
		return findFragment + gaUrl;
	}

	/**
	 * Switches protocol of given url.
	 *
	 * @param url
	 *            to switch the protocol for.
	 * @return url with switched protocol.
	 */
	public static String switchProtocol(String url) {
		String switchedProtocolUrl = url;
		String currentProtocol = getProtocol(url);
		if (!currentProtocol.isEmpty()) {
			String newProtocol = currentProtocol.equals(HTTP_PREFIX) ? HTTPS_PREFIX : HTTP_PREFIX;
			// When the scheme is neither http nor https, removeProtocolPrefix changes nothing, so
			// the old scheme stays after the new prefix.
			switchedProtocolUrl = newProtocol + removeProtocolPrefix(url);
		}
		return switchedProtocolUrl;
	}

	/**
	 * Checks if given url is valid.
	 *
	 * @param url
	 *            to be checked for being valid.
	 * @return true if url is valid.
	 */
	public static boolean isValidUrl(String url) {
		try {
			new URL(url);
			return true;
		} catch (MalformedURLException e) {
			return false;
		}
	}

	/**
	 * Returns a smart file name to use for saving crawls, exporting files etc.
	 * www.site.example -> www-site-example
	 * www.site.example/off_topic.html -> www-site-example-off_topic-html
	 *
	 * @param url the url to build the file name from
	 * @return the file name, at most 50 characters long
	 */
	public static String getSmartFileName(String url) {
		// Dots and slashes both become "-"; only one trailing slash is removed first, so "a.b/"
		// gives "a-b".
		String name = url.replaceAll("://", "-").replaceAll("\\.", "-").replaceFirst("/$", "")
				.replaceAll("/", "-");
		return StringUtils.left(name, 50); // truncate at 50 characters so we don't hit filename and path length errors
	}

	/**
	 * Returns true if the given url string appears to reference a sitemap.
	 * @param urlStr the url to be checked
	 * @return true if it looks like a sitemap
	 */
	public static boolean urlLooksLikeSitemap(final String urlStr) {
		boolean looksLikeSitemap = false;
		try {
			URL url = URLFactory.createURL(urlStr);
			// Matched on the path only, so a query after ".xml" still matches.
			if (url.getPath().endsWith(".xml") || url.getPath().endsWith(".xml.gz")) {
				looksLikeSitemap = true;
			}
		} catch (MalformedURLException murle){
			logger.error(String.format("Failed to create URL object for string: '%s'", urlStr));
		}
		return looksLikeSitemap;
	}
}
