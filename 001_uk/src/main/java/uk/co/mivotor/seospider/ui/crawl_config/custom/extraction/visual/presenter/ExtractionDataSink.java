/*
 * Receives each field of one custom extraction rule, and clears the selection, highlight and
 * result currently shown.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.presenter;

import seo.spider.extraction.CustomExtractionInfo.DataType;
import seo.spider.extraction.CustomExtractionInfo.ExtractionType;

public interface ExtractionDataSink {

    void setName(String name);

    void setRegex(String regex);

    void setExtractionType(ExtractionType extractionType);

    void setDataType(DataType dataType);

    void setAttribute(String attribute);

    void setFilter(String filter);

    void setDefaultValue(String defaultValue);

    void clearSelection();

    void clearHighlight();

    void clearResult();

}
