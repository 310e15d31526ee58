package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.session;

import javafx.beans.property.SimpleStringProperty;

/**
 * Stores the cached XPath selection and a fallback value.
 */
public final class ExtractionSelection {
    /** Expression used for XPath rules. */
    private final SimpleStringProperty xpath   = new SimpleStringProperty("");

    /** Expression used for non-XPath rules. */
    private final SimpleStringProperty fallback = new SimpleStringProperty("");

    //------------------------------------------------------------------------
    //  Accessors
    //------------------------------------------------------------------------

    public final String getXpath() {
        // Never returns null; an unset value reads as "".
        return this.xpath.getValueSafe();
    }

    public final void setXpath(String value) {
        this.xpath.set(value);
    }

    public final String getFallback() {
        return this.fallback.getValueSafe();
    }

    public final void setFallback(String value) {
        this.fallback.set(value);
    }

    //------------------------------------------------------------------------
    //  Convenience helpers
    //------------------------------------------------------------------------

    /**
     * Sets both the active XPath and the fallback expression to the supplied
     * value.
     *
     * @param expression expression to cache
     */
    public final void setSelection(String expression) {
        // Both caches get the same value, so syncSelection writes it back whatever the rule type.
        setXpath(expression);
        setFallback(expression);
    }
}
