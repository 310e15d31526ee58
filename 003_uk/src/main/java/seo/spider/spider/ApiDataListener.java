package seo.spider.spider;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.apache.commons.collections4.MultiValuedMap;
import org.apache.commons.collections4.multimap.HashSetValuedHashMap;
import org.apache.commons.lang3.StringUtils;

import seo.spider.config.SpiderConfig;
import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.ApiResultListener;
import uk.co.mivotor.seospider.api.ProgressReporter;
import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ga4.GA4Utils;
import uk.co.mivotor.seospider.api.metrics2.ApiResults;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.urlops.UrlUtils;

/**
 * Forwards GA4 and GSC results to the spider and ignores the others.
 */
public final class ApiDataListener implements ApiResultListener {

    private final SpiderService    dataSink;
    private final SpiderConfig     config;
    private final ApiManager apiSession;

    public ApiDataListener(SpiderImpl spider,
                           SpiderConfig config,
                           ApiManager apiManager) {
        this.dataSink = spider;
        this.config = config;
        this.apiSession = apiManager;
    }

    @Override
    public void onRetrying(List<ApiResults> results) {
        // GA4 URLs are queued only when crawling GA4 results is on in the spider config, even if the
        // API manager delivered them.
        if (this.config.getGA4Config().isCrawlResults()) {
            // An unset website URI of the account's data stream becomes "", which StringUtils.split
            // turns into an empty array, so the map stays empty.
            final String ga4Hostname =
                    this.apiSession.getGa4Api().getAccountState().getAccountConfig().getWebsiteUri().orElse("");
            // Set-valued multimap: the same host listed twice with the same scheme keeps a single
            // scheme, while different schemes for one host are all kept.
            final MultiValuedMap<String, String> hostSchemes = new HashSetValuedHashMap<>();
            // One configured authority per line; blank lines are skipped by StringUtils.split,
            // which drops empty tokens.
            for (final String authority : StringUtils.split(ga4Hostname, "\n")) {
                // An entry with no parsable authority is keyed under "", so several such lines
                // share one key.
                final String host = UrlUtils.getAuthority(authority).orElse("");
                final String scheme = UrlUtils.getSchemePrefix(authority);
                hostSchemes.put(host, scheme);
            }
            // Results are rewritten against the configured host and scheme pairs before they reach
            // the spider.
            final List<String> expanded = GA4Utils.buildHostVariants(results, hostSchemes);
            dataSink.queueApiUrls(API.API_GA4, expanded);
        }
    }

    @Override
    public void onSkipped(List<ApiResults> results) {
        // GSC is gated on its own crawl-results flag, independent of the GA4 check above.
        if (config.getGSCConfig().getGeneral().isCrawlResults()) {
            // Only the metrics keys are forwarded, and results without a key are dropped, so the
            // sent list may be shorter than the input.
            dataSink.queueApiUrls(API.API_GSC, results.stream()
                    .map(ApiResults::getMetricsKey)
                    .filter(Objects::nonNull)
                    .toList());
        }
    }

    @Override
    public void onFinished(List<ApiResults> results) {
        // Ignore
    }

    @Override
    public void onStarted(List<ApiResults> results) {
        // Ignore
    }

    @Override
    public void onCancelled(List<ApiResults> results) {
        // Ignore
    }

    @Override
    public void onFailed(List<ApiResults> results) {
        // Ignore
    }

    @Override
    public void onPaused(List<ApiResults> results) {
        // Ignore
    }

    /**
     * AI results are discarded here like the other providers that are not forwarded.
     */
    @Override
    public void onAiResults(final AiProvider<?> identifier, List<ApiResults> results) {

    }

    @Override
    public void onProgress(ProgressReporter progress) {
        // Ignore
    }

    @Override
    public void onProgressDone(ProgressReporter progress) {
        // Ignore
    }

    @Override
    public void onLinksStarted(Collection<AbstractLink> added, ProgressReporter progress) {
        // Ignore
    }

    @Override
    public void onLinksFinished(Collection<AbstractLink> updated, ProgressReporter progress) {
        // Ignore
    }

    @Override
    public void onLinksFailed(Collection<AbstractLink> removed, ProgressReporter progress) {
        // Ignore
    }

    @Override
    public void onLinksCancelled(Collection<AbstractLink> cleared, ProgressReporter progress) {
        // Ignore
    }

    @Override
    public void onLinksRetrying(Collection<AbstractLink> reset, ProgressReporter progress) {
        // Ignore
    }

    @Override
    public void onAiLinks(final AiProvider<?> identifier,
                                      Collection<AbstractLink> results,
                                      ProgressReporter progress) {
        // Ignore
    }

}
