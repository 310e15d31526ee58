/*
 * Gson-mapped DOM statistics whose "details" object holds named DomItem entries. Each public
 * accessor looks up one fixed statistic name through find. totalDomElements unwraps the item's
 * value, and the other two accessors return the whole item.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.h.PropertyName;

public final class DomStats {

    @SerializedName("details")
    @PropertyName(value = "details")
    @Inject
    private DomDetails details = new DomDetails();

    public final Integer totalDomElements() {
        return find("Total DOM Elements").value();
    }

    public final DomItem maxDomDepth() {
        return find("Maximum DOM Depth");
    }

    public final DomItem maxChildElements() {
        return find("Maximum Child Elements");
    }

    /**
     * Searches the parsed items in order and compares names exactly and case-sensitively. When the
     * same name appears more than once, the first entry wins. A name with no match gives a newly
     * built item rather than null, so callers can chain calls on the result.
     */
    private DomItem find(String name) {
        return details.items.stream()
                .filter(item -> item.name.equals(name))
                .findFirst()
                .orElse(new DomItem()); // unknown statistic yields an empty item
    }
}
