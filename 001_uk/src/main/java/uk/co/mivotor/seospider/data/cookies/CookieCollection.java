/*
 * Keeps a growable list of SfCookieInfo records and turns it into compressed JSON bytes and back,
 * using Gson for the JSON and TextUtils2 for compression. serialize writes nothing for the shared
 * EMPTY instance. deserialize hands back that same instance when the bytes cannot be decompressed
 * or decompress to empty text, so callers can test the result against EMPTY by identity.
 */
package uk.co.mivotor.seospider.data.cookies;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.text.TextUtils2;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

public class CookieCollection {

	/**
	 * Shared no-cookies marker; serialize tests for it by identity, so a separate empty collection
	 * still produces compressed JSON.
	 */
	public static final CookieCollection EMPTY = new CookieCollection();

	@SuppressWarnings({"unused", "MismatchedQueryAndUpdateOfCollection"})
	@SerializedName("mCookies")
	private final List<SfCookieInfo> cookies;

	public CookieCollection() {
		cookies = new ArrayList<>();
	}

	public final List<SfCookieInfo> getCookies() {
		return cookies;
	}

	public final void addCookies(List<SfCookieInfo> cookies) {
		this.cookies.addAll(cookies);
	}

	public static byte[] serialize(CookieCollection c) {
		byte[] savedData = new byte[0];
		if (c != EMPTY) {
			String jsonBody = new Gson().toJson(c);
			savedData = TextUtils2.compress(jsonBody);
		}

		return savedData;
	}

	public static CookieCollection deserialize(byte[] data) {
		CookieCollection cookieCollection = EMPTY;
		String json;
		try {
			json = TextUtils2.decompress(data);
		} catch (IOException e) {
			json = "";
		}

		if (!json.isEmpty()) {
			cookieCollection = new Gson().fromJson(json, CookieCollection.class);
		}

		return cookieCollection;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		CookieCollection that = (CookieCollection) o;
		return new EqualsBuilder()
				.append(cookies, that.cookies)
				.isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37)
				.append(cookies)
				.toHashCode();
	}

	@Override
	public String toString() {
		return new PrefixedToStringBuilder("CookieCollection", this)
				.append("mCookies", cookies)
				.toString();
	}
}
