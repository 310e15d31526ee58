package uk.co.mivotor.analyser.project.config;

/**
 * What a URL data comparison does for each comparison type (see UrlDataComparisonType.accept).
 */
public interface UrlDataComparisonVisitor {
    /**
     * Each method is called by exactly one UrlDataComparisonType constant.
     */
    void logFile();

    void matched();

    void notInUrlData();

    void notInLogFile();
}
