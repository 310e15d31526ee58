/*
 * Iterator over string-keyed ApiMetrics entries, adding close() for callers to call when finished.
 */
package uk.co.mivotor.seospider.db;

import java.util.Iterator;
import java.util.Map;

import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;

public interface EntryIterator extends Iterator<Map.Entry<String, ApiMetrics>> {

    void close();

}
