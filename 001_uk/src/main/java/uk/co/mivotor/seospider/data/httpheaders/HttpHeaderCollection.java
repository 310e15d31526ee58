/*
 * Flattens a header map, taken from an HttpHeaders object or given directly, into a list of
 * HttpHeader2 entries, one per map key with its whole value list. It converts that list to
 * compressed JSON bytes and back with Gson and TextUtils2. EMPTY writes as a zero-length array,
 * and deserialize returns EMPTY when decompression fails or gives empty text.
 */
package uk.co.mivotor.seospider.data.httpheaders;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.spider.headers.HttpHeaders;

import uk.co.mivotor.utils.text.TextUtils2;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

public class HttpHeaderCollection {

	public static final HttpHeaderCollection EMPTY = new HttpHeaderCollection();

	@SuppressWarnings({"unused", "MismatchedQueryAndUpdateOfCollection"})
	@SerializedName("mHeaders")
	private final List<HttpHeader2> headers;

	public HttpHeaderCollection() {
		headers = new ArrayList<>();
	}

	public final List<HttpHeader2> getHeaders() {
		return headers;
	}

	public final void addHeaders(HttpHeaders headers) {
		// Entries are appended in the map's iteration order and never merged, so adding the same
		// headers twice stores each name twice; a key Set-Cookie mapped to two values becomes one
		// entry holding both.
		for (Map.Entry<String, List<String>> entry : headers.getHeaders().entrySet()) {
			this.headers.add(new HttpHeader2(entry.getKey(), entry.getValue()));
		}
	}

	public final void addHeaders(Map<String, List<String>> headers) {
		for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
			this.headers.add(new HttpHeader2(entry.getKey(), entry.getValue()));
		}
	}

	public static byte[] serialize(HttpHeaderCollection c) {
		byte[] savedData = new byte[0];
		if (c != EMPTY) {
			String jsonBody = new Gson().toJson(c);
			savedData = TextUtils2.compress(jsonBody);
		}

		return savedData;
	}

	public static HttpHeaderCollection deserialize(byte[] data) {
		// Starts from EMPTY so that both failure paths return the shared instance rather than
		// null.
		HttpHeaderCollection headerCollection = EMPTY;
		String json;
		try {
			json = TextUtils2.decompress(data);
		} catch (IOException e) {
			json = "";
		}

		if (!json.isEmpty()) {
			headerCollection = new Gson().fromJson(json, HttpHeaderCollection.class);
		}

		return headerCollection;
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
		return new PrefixedToStringBuilder("HttpHeaderCollection", this)
				.append("mHeaders", headers)
				.toString();
	}
}
