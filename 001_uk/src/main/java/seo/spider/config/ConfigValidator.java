package seo.spider.config;

import java.util.List;

/**
 * Checks one aspect of the crawl configuration and reports the problems found in it.
 */
@FunctionalInterface
public interface ConfigValidator
{
    /**
     * Returns the problems found in the given settings.
     */
    List<String> findProblems(final SpiderConfigPersistableState settings);
}
