/*
 * Static handlers that build the request URL of a LogFileLine from the fields of a
 * LogFileLineBuilder, one handler per way a log can record the request target: a whole path, host
 * plus path, path plus query and so on. Most handlers classify the path with PathStatus.classify
 * and add a scheme and host only where the path lacks them. Each handler then passes the string to
 * write, which sets requestUri. fillContentType always runs after write because it guesses the
 * content type from the stored requestUri. splitPort changes the builder's host and protocol as a
 * side effect.
 */
package uk.co.mivotor.analyser.g.d;

import java.net.URISyntaxException;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.analyser.g.Protocol;
import uk.co.mivotor.analyser.g.PathStatus;
import uk.co.mivotor.utils.utils.ContentTypeGuesser;

public final class UrlColumns {
    private static final Logger LOG = LogManager.getLogger(UrlColumns.class);

    private UrlColumns() { }

    /**
     * Example: requestPath "a.html" with host "h:443" is classified as lacking protocol and
     * domain. splitPort sets HTTPS and trims host to "h", giving the HTTPS label, "://", "h" and
     * then "/a.html".
     */
    public static void url(LogFileLineBuilder record, LogFileLine builder) {
        StringBuilder sb = new StringBuilder();
        PathStatus type = PathStatus.classify(record.requestPath);
        if (type == PathStatus.PROTOCOL_AND_DOMAIN_MISSING) {
            // Must run before appendScheme so that a protocol derived from the port is the one
            // written.
            splitPort(record);
            appendScheme(record, sb);
            sb.append(record.host);
            appendPath(sb, record.requestPath);
        } else if (type == PathStatus.PROTOCOL_MISSING) {
            // The path already starts with a host, so only the scheme is prepended.
            appendScheme(record, sb);
            sb.append(record.requestPath);
        } else {
            // Any other class is stored as given.
            sb.append(record.requestPath);
        }
        write(record, builder, sb.toString());
        fillContentType(record, builder);
    }

    public static void urlAlias(LogFileLineBuilder record, LogFileLine builder) {
        url(record, builder);
    }

    /**
     * Unlike url, the host comes from extraInfo and splitPort is not called. A blank extraInfo
     * leaves just the path, starting with "/".
     */
    public static void urlOrPathOnly(LogFileLineBuilder record, LogFileLine builder) {
        StringBuilder sb = new StringBuilder();
        PathStatus type = PathStatus.classify(record.requestPath);
        if (type == PathStatus.PROTOCOL_AND_DOMAIN_MISSING) {
            if (!record.extraInfo.isBlank()) {
                sb.append(record.extraInfo);
            }
            appendPath(sb, record.requestPath);
        } else if (type == PathStatus.PROTOCOL_MISSING) {
            appendScheme(record, sb);
            sb.append(record.requestPath);
        } else {
            sb.append(record.requestPath);
        }
        write(record, builder, sb.toString());
        fillContentType(record, builder);
    }

    /**
     * Does not call fillContentType, so no content type is guessed here.
     */
    public static void urlWithQuery(LogFileLineBuilder record, LogFileLine builder) {
        StringBuilder sb = new StringBuilder();
        PathStatus type = PathStatus.classify(record.requestPath);
        if (type == PathStatus.PROTOCOL_AND_DOMAIN_MISSING) {
            if (!record.extraInfo.isBlank()) {
                sb.append(record.extraInfo);
            }
            appendPath(sb, record.requestPath);
        } else if (type == PathStatus.PROTOCOL_MISSING) {
            appendScheme(record, sb);
            sb.append(record.requestPath);
        } else {
            sb.append(record.requestPath);
        }
        // Adds "?" only when the path has none and the query is non-blank, is not "-" and has no
        // leading "?". For example, "/a" with "x=1" gives "/a?x=1", and with "?x=1" it also gives
        // "/a?x=1".
        if (!record.requestPath.contains("?") && !record.query.isBlank() &&
                !"-".equals(record.query) && !record.query.startsWith("?")) {
            sb.append("?");
        }
        // "-" marks an absent query
        if (!"-".equals(record.query)) {
            sb.append(record.query);
        }
        write(record, builder, sb.toString());
    }

    /**
     * The parts are joined without classification. A scheme appears only when protocol is set or
     * extraInfo is non-blank.
     */
    public static void hostAndPath(LogFileLineBuilder record, LogFileLine builder) {
        StringBuilder sb = new StringBuilder();
        appendScheme(record, sb);
        sb.append(record.hostName);
        sb.append(record.uri);
        write(record, builder, sb.toString());
        fillContentType(record, builder);
    }

    /**
     * "?" and the query are appended whenever query is anything but exactly "-".
     */
    public static void hostAndPathWithQuery(LogFileLineBuilder record, LogFileLine builder) {
        StringBuilder sb = new StringBuilder();
        appendScheme(record, sb);
        sb.append(record.hostName);
        sb.append(record.uriStem);
        if (!record.query.equals("-")) {
            sb.append("?");
            sb.append(record.query);
        }
        write(record, builder, sb.toString());
        fillContentType(record, builder);
    }

    public static void hostAndPathWithQueryAlias(LogFileLineBuilder record, LogFileLine builder) {
        hostAndPathWithQuery(record, builder);
    }

    /**
     * Same as hostAndPathWithQuery but always without the query.
     */
    public static void hostAndRawPath(LogFileLineBuilder record, LogFileLine builder) {
        StringBuilder sb = new StringBuilder();
        appendScheme(record, sb);
        sb.append(record.hostName);
        sb.append(record.uriStem);
        write(record, builder, sb.toString());
        fillContentType(record, builder);
    }

    public static void hostAndPathAlias(LogFileLineBuilder record, LogFileLine builder) {
        hostAndPath(record, builder);
    }

    public static void pathOnly(LogFileLineBuilder record, LogFileLine builder) {
        StringBuilder sb = new StringBuilder();
        appendScheme(record, sb);
        String path = record.uri;
        // Strips one leading "/" so the path follows the scheme directly. For example, uri "/x/y"
        // becomes "x/y".
        if (path.startsWith("/")) {
            path = path.substring(1, path.length());
        }
        sb.append(path);
        write(record, builder, sb.toString());
        fillContentType(record, builder);
    }

    public static void pathOnlyAlias(LogFileLineBuilder record, LogFileLine builder) {
        pathOnly(record, builder);
    }

    /**
     * appendRaw adds a scheme or the extraInfo prefix as the path needs, then the query follows
     * unless it is "-".
     */
    public static void pathWithQuery(LogFileLineBuilder record, LogFileLine builder) {
        StringBuilder sb = new StringBuilder();
        appendRaw(record, sb, record.uriStem);
        if (!record.query.equals("-")) {
            sb.append("?");
            sb.append(record.query);
        }
        write(record, builder, sb.toString());
        fillContentType(record, builder);
    }

    public static void rawPath(LogFileLineBuilder record, LogFileLine builder) {
        StringBuilder sb = new StringBuilder();
        appendRaw(record, sb, record.uriStem);
        write(record, builder, sb.toString());
        fillContentType(record, builder);
    }

    private static void appendPath(StringBuilder sb, String source) {
        // Ensures one "/" between host and path: "a" becomes "/a", and "/a" is kept as is.
        if (source.startsWith("/")) {
            sb.append(source);
        } else {
            sb.append("/");
            sb.append(source);
        }
    }
    /**
     * Unlike appendPath, this puts no "/" between extraInfo and the source.
     */
    private static void appendRaw(LogFileLineBuilder record, StringBuilder sb, String source) {
        PathStatus type = PathStatus.classify(source);
        if (type == PathStatus.PROTOCOL_AND_DOMAIN_MISSING) {
            if (!record.extraInfo.isBlank()) {
                sb.append(record.extraInfo);
            }
            sb.append(source);
        } else if (type == PathStatus.PROTOCOL_MISSING) {
            appendScheme(record, sb);
            sb.append(source);
        } else {
            sb.append(source);
        }
    }

    private static Protocol schemeOf(String source) {
        Protocol result = Protocol.UNDEF;
        int i = source.indexOf(':');
        if (i != -1) {
            String str = source.substring(0, i);
            result = Protocol.fromString(str);
        }
        return result;
    }

    private static void appendScheme(LogFileLineBuilder record, StringBuilder sb) {
        // An explicit protocol on the record wins. Otherwise the scheme is parsed from extraInfo,
        // and if both are absent nothing is appended.
        if (record.protocol != Protocol.UNDEF) {
            sb.append(record.protocol.getLabel());
            sb.append("://");
        } else if (!record.extraInfo.isBlank()) {
            sb.append(schemeOf(record.extraInfo));
            sb.append("://");
        }
    }

    private static void fillContentType(LogFileLineBuilder record, LogFileLine builder) {
        // Guesses only when the record has no content type, and reads builder.requestUri, so it
        // must follow write.
        if (record.contentType.isBlank()) {
            builder.contentType = ContentTypeGuesser.guessContentType(builder.requestUri);
        }
    }

    // Normalises the URL and strips the configured parameters before storing it
    private static void write(LogFileLineBuilder record, LogFileLine builder, String s) {
        // This display form is what gets stored if parsing or filtering throws.
        String url = uk.co.mivotor.utils.Y.DisplayUrl.getDisplayUrl(s);
        try {
            List removeParams = record.errors;
            boolean removeAllParams = record.shouldSkip;
            uk.co.mivotor.utils.X.SfUri parsed = new uk.co.mivotor.utils.X.SfUri(url);
            // Only absolute URIs go through parameter filtering. Relative ones keep the display
            // form.
            if (parsed.isAbsolute()) {
                url = uk.co.mivotor.utils.X.UriParamFilter
                        .filter(parsed, removeParams, removeAllParams)
                        .asString();
            }
        } catch (Exception e) {
            // Any failure is logged at debug level and swallowed, so the line is still stored with
            // the display URL.
            LOG.debug(() -> "Failed to remove parameters when processing '%s'".formatted(s));
        }
        // requestUri is set on every path through this method.
        builder.setRequestUri(url);
    }

    // Moves a port suffix off the host; port 443 means HTTPS, any other HTTP
    private static void splitPort(LogFileLineBuilder record) {
        // Only the last colon counts: "h:8080" gives HTTP and "h", while "h:443" gives HTTPS and
        // "h". A host with no colon leaves the protocol unchanged.
        int i = record.host.lastIndexOf(':');
        if (i != -1) {
            record.protocol = record.host.endsWith(":443") ?
                    Protocol.HTTPS : Protocol.HTTP;
            record.host = record.host.substring(0, i);
        }
    }
}
