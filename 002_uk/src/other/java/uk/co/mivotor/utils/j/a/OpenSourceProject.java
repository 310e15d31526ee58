/*
 * Holds an immutable pair of name and web address whose equality and hash code depend on both
 * fields, so instances can serve as set members or map keys.
 */
package uk.co.mivotor.utils.j.a;

import java.util.Objects;

public final class OpenSourceProject {
   private final String name;
   private final String url;

   public OpenSourceProject(String name, String url) {
      this.name = name;
      this.url = url;
   }

   public final String name() {
      return this.name;
   }

   public final String url() {
      return this.url;
   }

   @Override
   public final int hashCode() {
      int result = 1;
      // Null fields count as 0, so with both null the result is 31 * (31 * 1 + 0) + 0 = 961.
      result = 31 * result + (this.name == null ? 0 : this.name.hashCode());
      result = 31 * result + (this.url == null ? 0 : this.url.hashCode());
      return result;
   }

   @Override
   public final boolean equals(Object obj) {
      if (this == obj) {
         return true;
      } else if (!(obj instanceof OpenSourceProject)) {
         return false;
      } else {
         OpenSourceProject other = (OpenSourceProject)obj;
         return Objects.equals(this.name, other.name) && Objects.equals(this.url, other.url);
      }
   }

   @Override
   public final String toString() {
      return "OpenSourceProject [mName=" + this.name + ", mUrl=" + this.url + "]";
   }
}
