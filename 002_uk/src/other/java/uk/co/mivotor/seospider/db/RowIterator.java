/*
 * Iterator over stored URL-value rows that callers close once they are done.
 */
package uk.co.mivotor.seospider.db;

import java.util.Iterator;
import java.util.Map;

public interface RowIterator extends Iterator<Map.Entry<String, uk.co.mivotor.seospider.api.h.id1986286646>> {
    void close();
}
