package seo.spider.io;

/**
 * Whether we're reading off a file, or reading from the internet.
 */
public enum ReadSource
{
    /**
     * From a file
     */
    DISK,
    /**
     * From the internet
     */
    INTERNET,
}
