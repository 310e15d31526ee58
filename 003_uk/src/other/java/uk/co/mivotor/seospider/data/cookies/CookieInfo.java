/*
 * Holds one cookie's nine attributes as an immutable value: the constructor stores each argument,
 * getters return them, and nothing changes them afterwards. Gson reads and writes the fields under
 * the fixed keys given by their annotations. Equality and hashing cover all nine fields, so
 * instances can serve as set members or map keys. toString renders the same fields under the same
 * key names used in JSON.
 */
package uk.co.mivotor.seospider.data.cookies;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

public final class CookieInfo {
   /**
    * Fixed JSON key names keep stored cookies readable if fields are renamed.
    */
   @SerializedName("mName")
   private final String name;
   @SerializedName("mValue")
   private final String value;
   @SerializedName("mAddress")
   private final String address;
   @SerializedName("mDomain")
   private final String domain;
   @SerializedName("mPath")
   private final String path;
   /**
    * Stored as a long; its unit and epoch come from whoever supplies it.
    */
   @SerializedName("mExpirationTime")
   private final long expirationTime;
   @SerializedName("mIsSecure")
   private final boolean secure;
   @SerializedName("mIsHttpOnly")
   private final boolean httpOnly;
   @SerializedName("mSameSite")
   private final String sameSite;

   /**
    * Arguments are stored as given with no checks, so any string field may be null and
    * expirationTime may be any long, including zero or negative.
    */
   public CookieInfo(String name, String value, String address, String domain, String path, long expirationTime, boolean secure, boolean httpOnly, String sameSite) {
      this.name = name;
      this.value = value;
      this.address = address;
      this.domain = domain;
      this.path = path;
      this.expirationTime = expirationTime;
      this.secure = secure;
      this.httpOnly = httpOnly;
      this.sameSite = sameSite;
   }

   public final String getName() {
      return this.name;
   }

   public final String getValue() {
      return this.value;
   }

   public final String getAddress() {
      return this.address;
   }

   public final String getDomain() {
      return this.domain;
   }

   public final String getPath() {
      return this.path;
   }

   public final long getExpirationTime() {
      return this.expirationTime;
   }

   public final boolean isSecure() {
      return this.secure;
   }

   public final boolean isHttpOnly() {
      return this.httpOnly;
   }

   public final String getSameSite() {
      return this.sameSite;
   }

   /**
    * Every field takes part, so two cookies differing only in value or expiry are unequal.
    */
   @Override
   public final boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (o != null && this.getClass() == o.getClass()) {
         CookieInfo other = (CookieInfo)o;
         // EqualsBuilder treats two null strings as equal, so two cookies that both have a null
         // domain still compare equal if every other field matches.
         return (new EqualsBuilder())
            .append(this.expirationTime, other.expirationTime)
            .append(this.secure, other.secure)
            .append(this.httpOnly, other.httpOnly)
            .append((Object)this.name, (Object)other.name)
            .append((Object)this.value, (Object)other.value)
            .append((Object)this.address, (Object)other.address)
            .append((Object)this.domain, (Object)other.domain)
            .append((Object)this.path, (Object)other.path)
            .append((Object)this.sameSite, (Object)other.sameSite)
            .isEquals();
      } else {
         return false;
      }
   }

   /**
    * The field order differs from equals, which is harmless because only the set of fields matters
    * for consistency with equals; HashCodeBuilder requires both seed numbers to be odd.
    */
   @Override
   public final int hashCode() {
      // Uses the same fields as equals so that equal cookies hash alike.
      return (new HashCodeBuilder(17, 37))
         .append((Object)this.name)
         .append((Object)this.value)
         .append((Object)this.address)
         .append((Object)this.domain)
         .append((Object)this.path)
         .append(this.expirationTime)
         .append(this.secure)
         .append(this.httpOnly)
         .append((Object)this.sameSite)
         .toHashCode();
   }

   /**
    * Labels match the serialized key names, so logged text and stored JSON can be matched field by
    * field.
    */
   @Override
   public final String toString() {
      // The cookie value is included in the text output, so it appears wherever this string is
      // logged.
      return (new PrefixedToStringBuilder("SfCookieInfo", this))
         .append("mName", this.name)
         .append("mValue", this.value)
         .append("mAddress", this.address)
         .append("mDomain", this.domain)
         .append("mPath", this.path)
         .append("mExpirationTime", this.expirationTime)
         .append("mIsSecure", this.secure)
         .append("mIsHttpOnly", this.httpOnly)
         .append("mSameSite", this.sameSite)
         .toString();
   }
}
