/*
 * Gathers HTTP headers as a list of name-to-values pairs and converts them to and from bytes using
 * Gson JSON and Codec. Both addHeaders overloads turn each map entry into one HttpHeader; the
 * Headers overload reads that object's map first. The static EMPTY instance is written as zero
 * bytes and is returned whenever decoding throws or gives an empty string.
 */
package uk.co.mivotor.seospider.data.d;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.spider.a.Headers;

import uk.co.mivotor.utils.R.Codec;
import uk.co.mivotor.utils.R.ToStringHelper;

public class HttpHeaderCollection {
    public static final HttpHeaderCollection EMPTY = new HttpHeaderCollection();

    @SerializedName("mHeaders")
    private final List<HttpHeader> headers = new ArrayList<>();

    public final List<HttpHeader> getHeaders() {
        return headers;
    }

    /**
     * Entries are appended in the map's iteration order and are never merged. Calling this twice
     * with the same headers lists each name twice.
     */
    public final void addHeaders(Headers headers) {
        for (Map.Entry<String, List<String>> entry : headers.getHeaders().entrySet()) {
            this.headers.add(new HttpHeader(entry.getKey(), entry.getValue()));
        }
    }

    /**
     * Example: {Content-Type=[text/html], Set-Cookie=[a=1, b=2]} adds two HttpHeader entries. The
     * second holds both cookie values in the same list object the map holds.
     */
    public final void addHeaders(Map<String, List<String>> headers) {
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            this.headers.add(new HttpHeader(entry.getKey(), entry.getValue()));
        }
    }

    public static byte[] toBytes(HttpHeaderCollection collection) {
        // The shared empty instance is stored as no bytes.
        byte[] headersBytes = new byte[0];
        if (collection != EMPTY) {
            Gson gson = new Gson();
            String json = gson.toJson(collection);
            headersBytes = Codec.encode(json);
        }
        return headersBytes;
    }

    /**
     * Any IOException from Codec.decode is swallowed, so input whose decoding throws and input
     * that decodes to nothing both come back as EMPTY.
     */
    public static HttpHeaderCollection fromBytes(byte[] bytes) {
        HttpHeaderCollection collection = EMPTY;
        String json;
        try {
            json = Codec.decode(bytes);
        } catch (IOException e) {
            json = "";
        }
        if (!json.isEmpty()) {
            Gson gson = new Gson();
            collection = gson.fromJson(json, HttpHeaderCollection.class);
        }
        return collection;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HttpHeaderCollection that = (HttpHeaderCollection) o;

        return new EqualsBuilder()
                .append(headers, that.headers)
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(headers)
                .toHashCode();
    }

    @Override
    public String toString() {
        return new ToStringHelper("HttpHeaderCollection", this)
                .append("mHeaders", headers)
                .toString();
    }
}
