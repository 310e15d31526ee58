/*
 * Defines the two columns of the bad image link counts table: a shared encoded-URL column and an
 * INT count. columns() fixes their order for table creation and for the insert's parameter
 * positions.
 */
package uk.co.mivotor.seospider.db;

import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.db.utils.DbInputOutputType;

public final class BadImageLinkColumns {
   public static final uk.co.mivotor.db.utils.id945878610 ENCODED_URL;
   public static final uk.co.mivotor.db.utils.id945878610 BAD_SRC_COUNT;

   public static List<uk.co.mivotor.db.utils.id945878610> columns() {
      return Arrays.asList(ENCODED_URL, BAD_SRC_COUNT);
   }

   static {
      ENCODED_URL = id1926862222.id1986286646;
      BAD_SRC_COUNT = new uk.co.mivotor.db.utils.id945878610("bad_src_count", "INT", DbInputOutputType.INT);
   }
}
