/*
 * Checks each disabled task name in the crawl-analysis config against the CrawlAnalysisType keys
 * and turns every unknown name into an error message that lists all valid keys; an empty list
 * means every name matched.
 */
package uk.co.mivotor.seospider.analysis;

import java.util.List;

import seo.spider.config.SpiderConfigPersistableState;

public final class CrawlAnalysisConfigValidator {

    public static List<String> findInvalidTasks(SpiderConfigPersistableState config) {
        // The unknown names are sorted first, so messages come out in alphabetical order, and a
        // name listed twice gives two messages.
        return config.getCrawlAnalysisConfig().getDisabledAnalysisTasks().stream()
                .filter(s -> CrawlAnalysisType.findByKey(s).isEmpty())
                .sorted()
                .map(CrawlAnalysisConfigValidator::invalidTaskMessage)
                .toList();
    }

    private static String invalidTaskMessage(String invalidTask) {
        return "crawlAnalysisConfig.disabledAnalysisTasks: '" + invalidTask
                + "' is not a crawl analysis task. Valid names: "
                + String.join(", ", CrawlAnalysisType.getAllKeys());
    }
}
