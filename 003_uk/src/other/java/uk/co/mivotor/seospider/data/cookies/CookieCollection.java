/*
 * Holds a list of CookieInfo entries and converts it to and from compressed Gson JSON bytes. EMPTY
 * acts as a shared sentinel: toBytes turns it into a zero-length array, and fromBytes returns it
 * when decompression fails or yields no text.
 */
package uk.co.mivotor.seospider.data.cookies;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.text.StyledToStringBuilder;
import uk.co.mivotor.utils.text.TextUtils;

public class CookieCollection {
   /**
    * Shared instance; since getCookies exposes the live list, adding cookies to it changes EMPTY
    * for every user.
    */
   public static final CookieCollection EMPTY = new CookieCollection();
   /**
    * JSON key under which Gson writes and reads the list.
    */
   @SerializedName("mCookies")
   private final List<CookieInfo> cookies = new ArrayList();

   public final List<CookieInfo> getCookies() {
      return this.cookies;
   }

   public final void addCookies(List<CookieInfo> cookies) {
      this.cookies.addAll(cookies);
   }

   public static byte[] toBytes(CookieCollection collection) {
      byte[] bytes = new byte[0];
      // Checked by reference, so a separately made empty collection is still serialized.
      if (collection != EMPTY) {
         Gson gson = new Gson();
         String json = gson.toJson(collection);
         bytes = TextUtils.compress(json);
      }

      return bytes;
   }

   public static CookieCollection fromBytes(byte[] bytes) {
      CookieCollection collection = EMPTY;

      String json;
      try {
         json = TextUtils.decompress(bytes);
      } catch (IOException e) {
         json = "";
      }

      if (!json.isEmpty()) {
         Gson gson = new Gson();
         collection = (CookieCollection)gson.fromJson(json, CookieCollection.class);
      }

      return collection;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (o != null && this.getClass() == o.getClass()) {
         CookieCollection other = (CookieCollection)o;
         return (new EqualsBuilder())
            .append((Object)this.cookies, (Object)other.cookies)
            .isEquals();
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      return (new HashCodeBuilder(17, 37))
         .append((Object)this.cookies)
         .toHashCode();
   }

   @Override
   public String toString() {
      return (new StyledToStringBuilder("CookieCollection", this))
         .appendField("mCookies", this.cookies)
         .toString();
   }
}
