/*
 * Assembles URL text from a scheme, then either a cached raw scheme-specific part or separately
 * stored authority, host, port, path and query, then a fragment; build wraps that text in a new
 * SfUri. Copying from an SfUri fills every field including the raw part, so an unmodified builder
 * writes the raw part rather than rebuilding it. Once a setter clears raw, appendHierarchy prefers
 * a whole authority string over user info, host and port. normalizePath adds a leading slash only
 * when an authority or host was written, and both build and toString go through buildString.
 */
package uk.co.mivotor.utils.url;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.conn.util.InetAddressUtils;
import org.apache.http.util.TextUtils;

/**
 * Mutable builder; setters that change the hierarchy clear the cached raw text, so buildString
 * rebuilds from fields.
 */
public final class UrlBuilder {

        private String scheme;
        private String raw;
        private String authority;
        private String userInfo;
        private String host;
        private int port;
        private String path;
        private String query;
        private String fragment;


        public UrlBuilder() {
            // -1 marks no port; appendHierarchy writes a port only when it is zero or more.
            this.port = -1;
        }


        public UrlBuilder(String rawUrl) {
            this(new SfUri(rawUrl));
        }


        public UrlBuilder(SfUri url) {
            this.scheme = url.getScheme();
            // Keeping the raw part lets buildString reuse it verbatim until a hierarchy setter
            // clears it.
            this.raw = url.getRawSchemeSpecificPart();
            this.authority = url.getAuthority();
            this.host = url.getHost();
            this.port = url.getPort();
            this.userInfo = url.getRawUserInfo();
            this.path = url.getPath();
            this.query = url.getQuery();
            this.fragment = url.getFragment();
        }


        public final SfUri build() {
            return new SfUri(this.buildString());
        }


        public final UrlBuilder setScheme(String scheme) {
            // The scheme is written before the raw text or the hierarchy, so raw is left intact
            // here.
            this.scheme = scheme;
            return this;
        }


        /**
         * Replaces the whole authority (user info, host and port as one string); it is written as
         * given.
         */
        public final UrlBuilder setAuthority(String authority) {
            // Host, user info and port are kept but ignored while authority is non-null, since
            // appendHierarchy checks authority first.
            this.authority = authority;
            this.raw = null;
            return this;
        }


        public final UrlBuilder setHost(String host) {
            this.host = host;
            this.raw = null;
            // Authority is cleared so that appendHierarchy assembles user info, host and port from
            // the fields instead of reusing the old authority string.
            this.authority = null;
            return this;
        }


        public final UrlBuilder setPort(int port) {
            // Any negative port is stored as -1, meaning no port is written.
            this.port = port < 0 ? -1 : port;
            this.raw = null;
            this.authority = null;
            return this;
        }


        public final UrlBuilder setPath(String path) {
            this.path = path;
            this.raw = null;
            return this;
        }


        public final UrlBuilder setQuery(String query) {
            this.query = query;
            this.raw = null;
            return this;
        }


        public final UrlBuilder clearQuery()
        {
            this.query = null;
            this.raw = null;
            return this;
        }


        public final UrlBuilder setFragment(String fragment)
        {
            // The fragment is appended after raw, so changing it does not need to clear raw.
            this.fragment = fragment;
            return this;
        }


        public final String getHost()
        {
            return this.host;
        }


        public final String toString()
        {
            return this.buildString();
        }


        private String buildString()
        {
            StringBuilder builder = new StringBuilder();
            if (this.scheme != null) {
                builder.append(StringUtils.appendIfMissing(StringUtils.removeEnd(this.scheme, "//"), ":"));
            }

            if (this.raw != null) {
                builder.append(this.raw);
            } else {
                this.appendHierarchy(builder);
            }

            if (this.fragment != null) {
                // The fragment is appended after either the raw text or the rebuilt hierarchy.
                builder.append("#").append(this.fragment);
            }

            return builder.toString();
        }


        private void appendHierarchy(StringBuilder builder)
        {
            if (this.authority != null) {
                builder.append("//").append(this.authority);
            } else if (this.host != null) {
                builder.append("//");
                if (this.userInfo != null) {
                    builder.append(this.userInfo).append("@");
                }

                // IPv6 literals need brackets so that their colons are not read as a port
                // separator.
                if (InetAddressUtils.isIPv6Address(this.host)) {
                    builder.append("[").append(this.host).append("]");
                } else {
                    builder.append(this.host);
                }

                // A port of 0 is still written; negative ports are omitted.
                if (this.port >= 0) {
                    builder.append(":").append(this.port);
                }
            }

            if (this.path != null) {
                // Despite its name, this flag is true when there is no authority or host, and then
                // no leading slash is added.
                boolean hasValidHost = this.authority == null && this.host == null;
                // Example: host "example.com" and path "a/b" give "//example.com/a/b"; with
                // neither authority nor host, "a/b" stays relative.
                builder.append(normalizePath(this.path, hasValidHost));
            }

            if (this.query != null) {
                builder.append("?").append(this.query);
            }

        }


        private static String normalizePath(String path, boolean invalidPath)
        {
            // Null or whitespace-only paths become empty, so no lone "/" is added after a host.
            if (TextUtils.isBlank(path)) {
                path = "";
            } else if (!invalidPath) {
                if (!path.startsWith("/")) {
                    path = "/" + path;
                }
            }

            return path;
        }
}
