package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.a;

import seo.spider.extraction.CustomExtractionInfo;

/**
 * Form UI control callbacks
 */
public interface ExtractionForm {

    /**
     * Form field callback
     */
    void setSelector(String selector);

    /**
     * Form field callback
     */
    void setAttribute(String attribute);

    /**
     * Form field callback
     */
    void setExtractionType(CustomExtractionInfo.ExtractionType type);

    /**
     * Form field callback
     */
    void setDataType(CustomExtractionInfo.DataType type);

    /**
     * Form field callback
     */
    void setValue(String value);

    /**
     * Form field callback
     */
    void setName(String name);

    /**
     * Form field callback
     */
    void setLabel(String label);

    /**
     * Reset form fields
     */
    void clear();

    /**
     * Re-reads form fields from the model; unlike apply(), it does not write user input back.
     */
    void refresh();

    /**
     * Apply user input to model
     */
    void apply();
}
