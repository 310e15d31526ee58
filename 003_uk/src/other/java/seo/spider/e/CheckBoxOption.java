package seo.spider.e;

/**
 * Checkbox for any data.
 */
public final class CheckBoxOption {
    
    /** Display name. **/

    private final String name;
    /** value. **/
    private final Object value;
    /** Seleced by default. **/
    private final boolean defaultSelected;

    /**
     * Creates a new option.
     *
     * @param name            Visual name.
     * @param value           The checkbox value.
     * @param defaultSelected Selected by default.
     */
    public CheckBoxOption(String name, Object value, boolean defaultSelected) {
        // This is an immutable holder. The name is only what the tree cell displays, and value is
        // the data the caller reads back when the box is chosen.
        this.name = name;
        this.value = value;
        this.defaultSelected = defaultSelected;
    }

    public final boolean isDefaultSelected() {
        return defaultSelected;
    }

    /**
     * Gets the value.
     *
     * @return Value.
     */
    public final Object getValue() {
        return value;
    }

    @Override
    public final String toString() {
        // Tree cells show this text, so a null name appears as an empty or "null" label.
        return this.name;
    }
}
