package uk.co.mivotor.seospider.api.majestic;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderMajesticConfig;
import seo.spider.config.ConfigHolder;
import seo.spider.results.ResultFlag;
import seo.spider.results.ResultHelper;
import seo.spider.seoelements.SeoElementUtils;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiSubscriber;
import uk.co.mivotor.seospider.api.job.ApiJob;
import uk.co.mivotor.seospider.api.job.ApiOutcome;
import uk.co.mivotor.seospider.api.job.ApiResponse;
import uk.co.mivotor.seospider.api.job.ApiSource;
import uk.co.mivotor.seospider.data.SpiderUrl;
import uk.co.mivotor.seospider.storage.DataStorage;

/**
 * Fetches Majestic link metrics for crawled URLs, one job per requester, and keeps domain and
 * subdomain keys in processedKeys so each is requested at most once until released or the config
 * changes.
 */
class MajesticApi implements ApiSource {

    private static final Logger LOG = LogManager.getLogger(MajesticApi.class);

    private static final long DELAY_MILLIS = 50;
    private static final int BATCH_SIZE = 20;

    /**
     * Holds the keys already requested; it is only read and written by this class, and cleared on
     * reset and on any change of config state.
     */
    private final Set<String> processedKeys = new HashSet<>();
    private final Supplier<DataStorage> dataStorageSupplier;
    private final MajesticClient client;
    private final ConfigHolder configHolder;

    private MajesticConfigState mConfigState = MajesticConfigState.INIT;
    private ApiSubscriber subscriber;

    MajesticApi(MajesticClient client, ConfigHolder configHolder, Supplier<DataStorage> dataStorageSupplier) {
        this.client = client;
        this.configHolder = configHolder;
        this.dataStorageSupplier = dataStorageSupplier;
    }

    public final void subscribe(ApiSubscriber subscriber) {
        LOG.debug("Ahrefs subscribe");
        this.subscriber = subscriber;
    }

    @Override
    public final API getApi() {
        return API.API_MAJESTIC;
    }

    @Override
    public final ApiResponse createRequest(List<ApiJob> jobs) {
        if (jobs.size() != 1) {
            throw new IllegalArgumentException();
        }
        final ApiRequester requester = (ApiRequester) jobs.getFirst().getRequester();
        return requester.createRequest(client);
    }

    @Override
    public final ApiOutcome send(List<ApiJob> jobs, ApiResponse apiResponse) {
        if (jobs.size() != 1) {
            throw new IllegalArgumentException();
        }
        ApiJob job = jobs.getFirst();
        ApiRequester requester = (ApiRequester) job.getRequester();
        final ParseResult parseResult = requester.handleResponse(apiResponse, subscriber);
        return parseResult != null
                ? new ApiOutcome(true, parseResult.getFollowUpJobs())
                : ApiOutcome.of(false);
    }

    @Override
    public final boolean isRunnable(ApiJob apiJob) { return true;}

    @Override
    public final boolean isUrlEligible(SpiderUrl url) {
        return ResultHelper.getFlag(url) == ResultFlag.NONE
            && SeoElementUtils.isEligible(url);
    }

    @Override
    public final boolean acceptsBatch(List<SpiderUrl> dataUrls) { return false;}

    @Override
    public final void start() {
    }

    @Override
    public final int getBatchSize() {
        return BATCH_SIZE;
    }

    @Override
    public final long getDelayMillis() {
        return DELAY_MILLIS;
    }

    @Override
    public final List<ApiJob> createJobs(SpiderUrl url) {
        final SpiderMajesticConfig majesticConfig = this.configHolder.getConfig().getMajesticConfig();
        final List<RequestPair> pairs = this.mConfigState.scopes.stream()
                .map(scope -> new RequestPair(scope.getKey(url.getUrl()), scope.getValue(url.getUrl())))
                .filter(pair -> !this.processedKeys.contains(pair.getKey()))
                .filter(pair -> !pair.getKey().isBlank())
                .toList();

        // Only domain and subdomain values are recorded, after the filter above, so URL-level
        // scopes are requested again for every URL.
        this.mConfigState.scopes.stream()
                .filter(scope -> scope == UrlScope.DOMAIN || scope == UrlScope.SUBDOMAIN)// only consider subdomain or domain scopes
                .map(scope -> scope.getValue(url.getUrl()))
                .forEach(this.processedKeys::add);

        // Every configured type gets the same filtered pairs; if pairs is empty, the per-pair
        // types yield no jobs while index item info still yields one requester.
        final List<ApiJob> jobs = this.mConfigState.types.stream()
                .map(requesterType -> requesterType.create(majesticConfig.getDataSource(), url, pairs, this.dataStorageSupplier))
                .flatMap(Collection::stream)
                .map(requester -> new ApiJob(url, requester))
                .toList();

        LOG.debug(() -> "requestUrls: " + jobs);
        return jobs;
    }

    @Override
    public final int jobCount() {
        // Counts configured scopes, not the jobs actually built, which can be fewer once keys are
        // filtered out.
        return mConfigState.scopes.size();
    }

    @Override
    public final void prepare() {
        refreshConfig();
    }

    @Override
    public final void onUrls(Collection<SpiderUrl> urls) {
        // The config is refreshed before keys are released so that release uses the current
        // scopes.
        refreshConfig();
        urls.forEach(this::releaseKeys);
    }

    @Override
    public final void onUrl(SpiderUrl url) {}

    @Override
    public final void onUrlChanged(SpiderUrl url) {
        releaseKeys(url);
    }

    @Override
    public final void reset() {
        this.mConfigState = MajesticConfigState.INIT;
        this.processedKeys.clear();
    }

    /**
     * Removes this URL's domain and subdomain values so a later createJobs requests them again.
     */
    private void releaseKeys(SpiderUrl url) {
        this.mConfigState.scopes.stream()
                .filter(scope -> scope == UrlScope.DOMAIN || scope == UrlScope.SUBDOMAIN) // only consider subdomain or domain scopes
                .map(scope -> scope.getValue(url.getUrl()))
                .forEach(this.processedKeys::remove);
    }

    /**
     * State is replaced, and processedKeys cleared, only when types or scopes differ, so an
     * unchanged config keeps the recorded keys.
     */
    private void refreshConfig() {
        final SpiderMajesticConfig config = this.configHolder.getConfig().getMajesticConfig();
        final Collection<UrlScope> currentScopes = UrlScope.fromConfig(config);
        final Collection<MajesticType> currentRequesterTypes = MajesticType.fromConfig(config);

        final MajesticConfigState currentState = new MajesticConfigState(currentRequesterTypes, currentScopes);

        if (!currentState.equals(mConfigState)) {
            LOG.info("Majestic config changed. Prev:{}, Curr:{}", mConfigState, currentState);
            this.mConfigState = currentState;
            this.processedKeys.clear();
        }
    }
}
