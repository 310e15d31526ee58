package seo.spider.net;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class HeaderDefinition {
    private final String name;
    private final List<String> values = new ArrayList<>();

    /**
     * Create a new definition with the specified name and no values.
     */
    public HeaderDefinition(String name) {
    	this(name, Collections.emptyList());
    }

    /**
     * Create a new definition with the specified name.
     *
     * @param name the header name.
     */
    public HeaderDefinition(String name, List<String> values) {

        this.name = name;
        // The values are copied, so later changes to the caller's list do not show here.
        this.values.addAll(values);
    }

    /**
     * Get the definition's name.
     *
     * @return the name.
     */
    public final String getName() {
        return name;
    }

    public final List<String> getValues() {
    	// A read-only view, so the definition can't be changed through it.
    	return Collections.unmodifiableList(values);
    }
}
