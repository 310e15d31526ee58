package seo.spider.checks;

import java.util.List;
import java.util.stream.Collectors;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.parity.ParityStrategies;

/**
 * Checks the parity checks chosen for crawl comparison: every key must name a registered parity
 * strategy, since the comparison looks each one up and has nothing to run for any other key.
 */
public final class ConfigChecks {

    /**
     * Holds static checks only; it is never instantiated.
     */
    private ConfigChecks() {
    }

    /**
     * @return one message per chosen key that is not a parity check, in key order; empty when all
     * are known
     */
    public static List<String> findProblems(final SpiderConfigPersistableState state) {
        // Unknown keys are sorted by enum name, so messages come out alphabetically rather than in
        // stored order; an empty selection gives an empty list.
        return state.getCrawlDiffConfig().getParityStrategies().stream()
                .filter(key -> ParityStrategies.getStrategy(key) == null)
                .map(Enum::name)
                .sorted()
                .map(ConfigChecks::problemMessage)
                .toList();
    }

    private static String problemMessage(final String filterKey) {
        // The hint lists every valid key name, separated by commas.
        return "crawlDiffConfig.parityStrategies: '" + filterKey
                + "' is not a parity check, so the crawl comparison would have nothing to run for it."
                + " Send keys from " + ParityStrategies.getFilterKeys().stream()
                        .map(SeoElementFilterKey::name)
                        .collect(Collectors.joining(", "))
                + ".";
    }
}
