/*
 * A callback that tallies one URL or link into counters kept per response code group.
 */
package uk.co.mivotor.ui.crawloverview;

import java.util.Map;

import uk.co.mivotor.seospider.data.AbstractCacheableData;

@FunctionalInterface
interface CountAction {

    void perform(ResponseCodeGroup responseGroup, AbstractCacheableData urlOrLink,
                 Map<ResponseCodeGroup, Integer> counters);

}
