/*
 * Argument-less action that declares no checked exceptions, executed by CrawlProjectTask.
 */
package uk.co.mivotor.ui.crawls;

interface ProjectRunnable {
    void run();
}
