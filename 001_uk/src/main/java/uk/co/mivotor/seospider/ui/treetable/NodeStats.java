/*
 * Per-node statistics, told of each link that is added to or removed from a path passing through
 * the node.
 */
package uk.co.mivotor.seospider.ui.treetable;

import uk.co.mivotor.seospider.data.AbstractLink;

public interface NodeStats {

    void add(AbstractLink spiderURL);
    void remove(AbstractLink spiderURL);
}
