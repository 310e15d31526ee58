/*
 * Holds a URI string with three lists and writes them to an object stream behind a version number.
 * write emits version 3, the URI, only the entries that pass the id1434253325 predicate, then
 * patterns and extras. Each list goes through the same id406866189 helper with the element type's
 * own writer. read takes them back in that order, and any list a stream's version lacks becomes an
 * empty list.
 */
package seo.spider.config;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URI;
import java.util.Collections;
import java.util.List;

public final class AuthConfigState {
   /**
    * Equals the literal that write emits; read decides which lists are present by comparing
    * against 1 and 2.
    */
   private static final int VERSION = 3;
   private final String uri;
   private final List<uk.co.mivotor.utils.I.a.id995128248> entries;
   private final List<uk.co.mivotor.util.a.a.id1986286646> patterns;
   private final List<uk.co.mivotor.util.a.a.id142006137> extras;

   /**
    * Stores uri.toString(), so a null URI throws NullPointerException; the three lists are kept as
    * passed, not copied.
    */
   public AuthConfigState(URI uri, List<uk.co.mivotor.utils.I.a.id995128248> entries, List<uk.co.mivotor.util.a.a.id1986286646> patterns, List<uk.co.mivotor.util.a.a.id142006137> extras) {
      this(uri.toString(), entries, patterns, extras);
   }

   private AuthConfigState(String uri, List<uk.co.mivotor.utils.I.a.id995128248> entries, List<uk.co.mivotor.util.a.a.id1986286646> patterns, List<uk.co.mivotor.util.a.a.id142006137> extras) {
      this.uri = uri;
      this.entries = entries;
      this.patterns = patterns;
      this.extras = extras;
   }

   public final boolean matchesUri(String thatUri) {
      // Case-insensitive; a null argument yields false.
      return this.uri.equalsIgnoreCase(thatUri);
   }

   public final String getUri() {
      return this.uri;
   }

   public final List<uk.co.mivotor.utils.I.a.id995128248> getEntries() {
      return this.entries;
   }

   public final List<uk.co.mivotor.util.a.a.id1986286646> getPatterns() {
      return this.patterns;
   }

   public final List<uk.co.mivotor.util.a.a.id142006137> getExtras() {
      return this.extras;
   }

   public final void write(ObjectOutputStream out) throws IOException {
      out.writeInt(3);
      out.writeUTF(this.uri);
      // Entries failing the predicate are dropped here, so a read-back state can hold fewer
      // entries than the one written.
      uk.co.mivotor.utils.N.id406866189.id1986286646(this.entries.stream().filter(uk.co.mivotor.utils.I.a.id995128248::id1434253325).toList(), out, uk.co.mivotor.utils.I.a.id995128248::id1986286646);
      uk.co.mivotor.utils.N.id406866189.id1986286646(this.patterns, out, uk.co.mivotor.util.a.a.id1986286646::id1986286646);
      uk.co.mivotor.utils.N.id406866189.id1986286646(this.extras, out, uk.co.mivotor.util.a.a.id142006137::id1986286646);
   }

   public static seo.spider.config.AuthConfigState read(ObjectInputStream in) throws IOException, ClassNotFoundException {
      // No upper bound is checked: version 1 reads only entries, version 2 adds patterns, and 3 or
      // more reads all three lists.
      int version = in.readInt();
      String uri = in.readUTF();
      List entries = uk.co.mivotor.utils.N.id406866189.id1986286646(in, uk.co.mivotor.utils.I.a.id995128248::id1986286646);
      // Older versions were written without the later lists
      List patterns = version > 1 ? uk.co.mivotor.utils.N.id406866189.id1986286646(in, uk.co.mivotor.util.a.a.id1986286646::id1986286646) : Collections.emptyList();
      List extras = version > 2 ? uk.co.mivotor.utils.N.id406866189.id1986286646(in, uk.co.mivotor.util.a.a.id142006137::id1986286646) : Collections.emptyList();
      // Raw List types let the read elements through without a generic check.
      return new seo.spider.config.AuthConfigState(uri, entries, patterns, extras);
   }
}
