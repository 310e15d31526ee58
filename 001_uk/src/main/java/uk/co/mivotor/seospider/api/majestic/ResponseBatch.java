/*
 * Groups found Majestic commands with missing modes; EMPTY is one shared instance with two empty,
 * unmodifiable lists.
 */
package uk.co.mivotor.seospider.api.majestic;

import java.util.Collection;
import java.util.Collections;

record ResponseBatch(
        Collection<MajesticCommand> found,
        Collection<MajesticMode> missing
) {

    static ResponseBatch EMPTY = new ResponseBatch(Collections.emptyList(), Collections.emptyList());
}
