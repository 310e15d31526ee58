package seo.spider.spider;

/**
 * Amount of memory monitoring done by the Spider.
 */
public enum MemoryMonitoringMode {
    /**
     * Memory monitoring enabled.
     */
    ENABLED,
    /**
     * Memory monitoring disabled.
     */
    DISABLED
}
