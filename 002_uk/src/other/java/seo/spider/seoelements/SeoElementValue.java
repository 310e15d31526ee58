package seo.spider.seoelements;

/**
 * Container class which can store a number, String, or text only.
 */
public final class SeoElementValue {

    /**
     * Unset values stay null for text and 0.0 for number.
     */
    String text = null;
    double number = 0.0;

    SeoElementValue() {
    }
}
