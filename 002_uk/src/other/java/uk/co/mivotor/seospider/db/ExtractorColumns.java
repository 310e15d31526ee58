/*
 * Defines three column descriptors, each built from a name, an SQL type and a DbInputOutputType:
 * the first is reused from id1926862222.id142006137, then a non-null INT extractor_idx and a 500M
 * CLOB matched; the static method returns all three in that order.
 */
package uk.co.mivotor.seospider.db;

import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.id945878610;

public final class ExtractorColumns {
    public static final id945878610 id1986286646 = id1926862222.id142006137;
    public static final id945878610 EXTRACTOR_IDX = new id945878610("extractor_idx", "INT NOT NULL", DbInputOutputType.INT);
    public static final id945878610 MATCHED = new id945878610("matched", "CLOB(500M)", DbInputOutputType.CLOB);

    public static List<id945878610> id1986286646() {
        return Arrays.asList(id1986286646, EXTRACTOR_IDX, MATCHED);
    }
}
