/*
 * A mutable, serializable name-value pair for a custom request header, with equality and hashing
 * based on both fields. The static validate check returns a result object. It refuses an empty
 * name and the Host header with localized messages. Any other pair is applied to a throwaway
 * connection so HttpURLConnection's own checks decide, and any exception message becomes the
 * failure text.
 */
package seo.spider.net;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URI;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.id284993349;

public class HttpHeader implements Serializable {

    private static final Logger LOG = LogManager.getLogger(HttpHeader.class);

    private static final long serialVersionUID = 1L;

    /**
     * Used only to create a connection object during validation; nothing is sent because connect
     * is never called.
     */
    private static final String EXAMPLE_URL = "http://www.example.com";

    private String mName;
    private String mValue;

    public HttpHeader(String name, String value) {
        mName = name;
        mValue = value;
    }

    /**
     * Copy constructor; both fields are immutable strings, so copying the references is enough.
     */
    public HttpHeader(HttpHeader header) {
        mName = header.mName;
        mValue = header.mValue;
    }

    public final String getName() {
        return mName;
    }

    public final void setName(String name) {
        mName = name;
    }

    public final String getValue() {
        return mValue;
    }

    public final void setValue(String value) {
        mValue = value;
    }
    
    public static id284993349 validate(HttpHeader header) {

        id284993349 result;
        // A null name throws here before any check runs.
        if (!header.mName.isEmpty()) {
            // The comparison ignores case, so "HOST" and "host" are refused too.
            if (!header.mName.equalsIgnoreCase("host")) {
                try {
                    // Let HttpURLConnection reject invalid header names and values
                    final var url = new URI(EXAMPLE_URL).toURL();
                    var connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestProperty(header.mName, header.mValue);
                    result = id284993349.id1986286646();
                } catch (final Exception e) {
                    LOG.debug(e);
                    result = id284993349.id142006137(e.getLocalizedMessage());
                }
            } else {
                result = id284993349
                        .id142006137(uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                                "http_header.disallowed", header.mName));
            }
        } else {
            result = id284993349.id142006137(uk.co.mivotor.seospider.w.id1986286646
                    .id1986286646("http_header.empty_name"));
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }

        // Comparing with getClass rather than instanceof means a subclass instance never equals a
        // plain HttpHeader.
        if (null == o || getClass() != o.getClass()) {
            return false;
        }

        final HttpHeader that = (HttpHeader) o;
        return new EqualsBuilder()
            .append(mName, that.mName)
            .append(mValue, that.mValue)
            .isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal headers share a hash code.
        return new HashCodeBuilder(17, 37)
            .append(mName)
            .append(mValue)
            .toHashCode();
    }

    @Override
    public String toString() {
        return new uk.co.mivotor.utils.R.id406866189("HttpHeader", this)
            .id1986286646("mName", mName)
            .id1986286646("mValue", mValue)
            .toString();
    }
}
