/*
 * Holds a list of CookieInfo values and converts it to and from bytes: toBytes runs Gson JSON
 * through Codec.encode, and fromBytes runs Codec.decode and then Gson. The static EMPTY instance
 * stands for the no-cookie case on both sides.
 */
package uk.co.mivotor.seospider.data.b;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.R.Codec;
import uk.co.mivotor.utils.R.ToStringHelper;

public class CookieCollection {
    public static final CookieCollection EMPTY = new CookieCollection();

    @SerializedName("mCookies")
    private final List<CookieInfo> cookies = new ArrayList<>();

    public final List<CookieInfo> getCookies() {
        return cookies;
    }

    public final void addCookies(List<CookieInfo> cookies) {
        this.cookies.addAll(cookies);
    }

    /**
     * Only an identity check picks the zero-byte form, so a newly built collection with no cookies
     * still goes through Gson as {"mCookies":[]} before encoding.
     */
    public static byte[] toBytes(CookieCollection collection) {
        // The shared empty instance is stored as no bytes.
        byte[] cookieBytes = new byte[0];
        if (collection != EMPTY) {
            Gson gson = new Gson();
            String json = gson.toJson(collection);
            cookieBytes = Codec.encode(json);
        }
        return cookieBytes;
    }

    /**
     * An IOException from decoding is treated like an empty result, so both cases return EMPTY
     * itself instead of throwing. Otherwise Gson builds a fresh instance, which is never EMPTY
     * even when its list is empty.
     */
    public static CookieCollection fromBytes(byte[] bytes) {
        CookieCollection collection = EMPTY;
        String json;
        try {
            json = Codec.decode(bytes);
        } catch (IOException e) {
            json = "";
        }
        if (!json.isEmpty()) {
            Gson gson = new Gson();
            collection = gson.fromJson(json, CookieCollection.class);
        }
        return collection;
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
        return new ToStringHelper("CookieCollection", this)
                .append("mCookies", cookies)
                .toString();
    }
}
