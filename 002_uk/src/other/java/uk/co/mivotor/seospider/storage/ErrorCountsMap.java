/*
 * Contract for count records looked up by id and address and adjusted by a signed delta.
 */
package uk.co.mivotor.seospider.storage;

import uk.co.mivotor.seospider.data.id995128248;

public interface ErrorCountsMap {
    id2017611188 get(int id, String address);

    void update(int id, id995128248 data, int delta);

    void clear();

    void reset();
}
