/*
 * Receives crawl tasks and crawl settings, such as URL batches, single or paired tasks, a task
 * with its ValidationResult, input and crawl paths, a sitemap URL and exclude patterns.
 */
package uk.co.mivotor.seospider.scheduler;

import java.util.List;

import uk.co.mivotor.utils.utils.ValidationResult;

public interface ConfigSink {

    void addCrawlUrls(List<Task2> tasks);

    void addCrawlUrl(Task2 task);

    void addSitemapUrls(List<Task2> crawlTasks);

    void addUrlPair(Task2 crawl, Task2 task);

    void addFileUrls(List<Task2> tasks);

    void addListUrls(List<Task2> tasks);

    void addUrlWithResult(Task2 task, ValidationResult result);

    void setInputPath(String path);

    void setCrawlPaths(List<String> diffPaths);

    void setSitemapUrl(String sitemapUrl);

    void setExcludePatterns(List<String> excludeRegexPatterns);
}
