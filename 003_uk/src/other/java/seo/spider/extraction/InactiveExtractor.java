package seo.spider.extraction;

import java.util.Arrays;
import java.util.List;

import seo.spider.config.ExtractionConfigStatus;
import seo.spider.extraction.CustomExtractionInfo.DataType;

/**
 * Every extract call gives one empty string and every validation fails, so an entry checked with
 * this extractor never counts as valid.
 */
public final class InactiveExtractor implements Extractor {

    @Override
    public final List<String> extract(String sourcePath, DataType dataType, String attributeName, int maxResultCount) {
        // Fixed-size list, so callers cannot add to it.
        return Arrays.asList("");
    }

    /**
     * Tests if configuration makes sense.
     * Note: if not stated otherwise, testing relates to syntax only.
     */
    @Override
    public final ExtractionConfigStatus validate(String expression, DataType dataType) {
        return ExtractionConfigStatus.ofInvalid("InactiveExtractor");
    }
}
