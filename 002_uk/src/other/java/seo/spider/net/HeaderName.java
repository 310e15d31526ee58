/*
 * Pairs a request header name with a list of suggested values, copying the given list on
 * construction and exposing it read-only.
 */
package seo.spider.net;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class HeaderName {

    private final String name;
    private final List<String> values = new ArrayList<>();

    public HeaderName(String name) {
        // The one-argument form gives a header with no suggested values.
        this(name, Collections.emptyList());
    }

    public HeaderName(String name, List<String> values) {
        this.name = name;
        // addAll copies the elements, so later changes to the caller's list do not show here; a
        // null list throws.
        this.values.addAll(values);
    }

    public final String getName() {
        return name;
    }

    public final List<String> getValues() {
        return Collections.unmodifiableList(values);
    }

}
