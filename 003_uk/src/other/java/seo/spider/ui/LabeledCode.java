package seo.spider.ui;

/**
 * Interface which provides access to label/code pair.
 */
public interface LabeledCode {
    /**
     * Get label.
     * @return label
     */
    String getName();

    /**
     * Get code.
     * @return code
     */
    int getCode();
}
