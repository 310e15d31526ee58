/*
 * Single-method callback, usable as a lambda, given a category, a link and a per-category integer
 * map.
 */
package uk.co.mivotor.ui.crawloverview;

import java.util.Map;

import uk.co.mivotor.seospider.data.AbstractLink;

@FunctionalInterface
interface RowAction {

    void perform(ResponseCodeCategory category, AbstractLink link, Map<ResponseCodeCategory, Integer> depth);

}
