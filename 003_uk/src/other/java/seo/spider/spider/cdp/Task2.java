package seo.spider.spider.cdp;

/**
 * Represents a task that never throws checked exceptions.
 */

interface Task2 {
    /**
     * Unchecked exceptions still reach the caller.
     */
    void run();
}
