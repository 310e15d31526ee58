/*
 * Collects statuses in insertion order and renders them as a comma-separated string, or as "OK"
 * when none were added.
 */
package seo.spider.seoelements;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public final class StatusList {
    private final List<id733702327> items;

    public StatusList() {
        this.items = new ArrayList<id733702327>();
    }

    public final void add(final id733702327 item) {
        // Duplicates are kept; each one appears again in the output.
        this.items.add(item);
    }

    public final boolean contains(final id733702327 item) {
        // Relies on equals of id733702327.
        return this.items.contains(item);
    }

    @Override
    public final String toString() {
        String statusList = "OK";
        if (!this.items.isEmpty()) {
            // Each item's toString is joined, so items A and B give "A, B".
            statusList = StringUtils.join(this.items, ", ");
        }
        return statusList;
    }
}
