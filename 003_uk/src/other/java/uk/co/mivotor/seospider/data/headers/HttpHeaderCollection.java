/*
 * Collects a response's HTTP headers as name and value-list entries and stores them as compressed
 * Gson JSON bytes. Headers arrive either straight from a map or from a CrawlContext, whose header
 * map is passed on. toBytes compresses the JSON, and fromBytes decompresses and parses it back.
 * The shared EMPTY instance marks no data: toBytes writes a zero-length array for it, and
 * fromBytes returns it when decompression fails or yields empty text.
 */
package uk.co.mivotor.seospider.data.headers;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.spider.crawl.CrawlContext;

import uk.co.mivotor.utils.text.StyledToStringBuilder;
import uk.co.mivotor.utils.text.TextUtils;

public class HttpHeaderCollection {
  // <editor-fold defaultstate="collapsed" desc="Static fields">
  public static final HttpHeaderCollection EMPTY = new HttpHeaderCollection();
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="Fields">
  @SerializedName("mHeaders")
  private final List<HttpHeader2> headers = new ArrayList<>();
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="Constructors">
  public HttpHeaderCollection() {
  }
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="Getters">
  public final List<HttpHeader2> getHeaders() {
    // Returns the live backing list, so caller changes alter this collection.
    return headers;
  }
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="Mutators">
  public final void addHeaders(CrawlContext crawlContext) {
    // crawlContext must be non-null; its header map goes through the same loop as a directly
    // supplied map.
    this.addHeaders(crawlContext.getHeaders());
  }

  public final void addHeaders(Map<String, List<String>> headerMap) {
    // Adds one entry per key, in the map's iteration order. Nothing is merged, so adding the same
    // map twice stores each header twice.
    for (Map.Entry<String, List<String>> entry : headerMap.entrySet()) {
      // The value list is shared with the map, not copied.
      headers.add(new HttpHeader2(entry.getKey(), entry.getValue()));
    }
  }
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="Serialisers">
  public static byte[] toBytes(HttpHeaderCollection headers) {
    byte[] bytes = new byte[0];
    // This is an identity check, so a new collection with no headers still produces JSON bytes.
    if (headers != EMPTY) {
      final Gson gson = new Gson();
      final String json = gson.toJson(headers);
      bytes = TextUtils.compress(json);
    }
    return bytes;
  }

  public static HttpHeaderCollection fromBytes(byte[] data) {
    String json;
    try {
      json = TextUtils.decompress(data);
    } catch (IOException ioe) {
      // A failed decompression becomes empty text, so the method returns EMPTY instead of
      // throwing.
      json = "";
    }
    HttpHeaderCollection headers = EMPTY;
    if (!json.isEmpty()) {
        final Gson gson = new Gson();
        headers = gson.fromJson(json, HttpHeaderCollection.class);
    }
    return headers;
  }
  // </editor-fold>

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;

    HttpHeaderCollection that = (HttpHeaderCollection) obj;

    // Header order matters: the same headers in a different order compare unequal.
    return new EqualsBuilder()
      .append(this.headers, that.headers)
      .isEquals();
  }

  @Override
  public int hashCode() {
    // Hashes the same list that equals compares, keeping the two consistent.
    return new HashCodeBuilder(17, 37)
      .append(headers)
      .toHashCode();
  }

  @Override
  public String toString() {
    return new StyledToStringBuilder("HttpHeaderCollection", this)
      .appendField("mHeaders", headers)
      .toString();
  }
}
