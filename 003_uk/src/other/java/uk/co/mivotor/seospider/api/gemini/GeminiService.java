/*
 * Implements the shared AI provider contract for Gemini by pointing each lookup at the Gemini
 * parts of the config, results and filter-key space. Model-specific request work goes to
 * FormatRegistry, which picks a handler for each GeminiInfo. One AiApiClient is built around this
 * provider in the constructor and kept for the object's life. validateSchedule uses it to fetch
 * models after a local key check, and getAiHolder hands it to callers.
 */
package uk.co.mivotor.seospider.api.gemini;

import java.util.Collection;
import java.util.List;

import seo.spider.config.AiPageContentLimitsConfig;
import seo.spider.config.GeminiAiAdvancedConfig;
import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SystemLevelConfig;
import seo.spider.config.ai.AbstractAiConfig;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.gemini.GeminiInfo;
import seo.spider.config.ai.gemini.SpiderGeminiConfig;
import seo.spider.net.HttpHeader;
import seo.spider.results.ResultsStorage;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiProvider;
import uk.co.mivotor.seospider.api.ai.AiApiClient;
import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ai.AiProviderVisitor;
import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.api.ai.AiProvider2;
import uk.co.mivotor.seospider.api.ai.PromptResult;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.scheduler.ApiTaskData;
import uk.co.mivotor.seospider.storage.EntryStore;
import uk.co.mivotor.utils.mime.ContentType2;
import uk.co.mivotor.utils.utils.Environment;
import uk.co.mivotor.utils.utils.BooleanWithReason;

/**
 * Shared AI provider contract for Gemini: filter keys, storage, endpoints, scheduling checks and
 * per-prompt info.
 */
public final class GeminiService implements AiProvider {
    // local test data endpoint
    private static String endpoint = "http://localhost:1234/crawl_loading_test_data/gemini/response.php";
    /**
     * Created once per service with this provider passed in, and shared by getAiHolder and
     * validateSchedule.
     */
    private final AiApiClient<GeminiInfo> apiHelper;

    public GeminiService() {
        apiHelper = new AiApiClient<>(this);
    }

    @Override
    public ApiProvider getApi() {
        return API.API_GEMINI;
    }

    @Override
    public String getName() {
        return API.API_GEMINI.getName();
    }

    @Override
    public boolean isFilterKey(int external) {
        // Gemini owns a block of 100 filter indices, starting at the base index of
        // GEMINI_FILTER_1.
        return external >= SeoElementFilterKey.GEMINI_FILTER_1.getBaseIndex() && external < SeoElementFilterKey.GEMINI_FILTER_1.getBaseIndex() + 100;
    }

    @Override
    public EntryStore getResultStorage(ResultsStorage results) {
        return results.getStore(AiProviders.gemini());
    }

    @Override
    public List<SeoElementFilterKey> getFilterKeys(SpiderConfigPersistableState config) {
        // Keeps the AI tab keys whose base index lies in Gemini's block and whose position is
        // below the prompt count. For example, with 3 prompts configured, keys at positions 0, 1
        // and 2 remain and every later position is dropped.
        return SeoElementTab.getKeysForTab(SeoElementTab.AI).stream()
                .filter(c -> isFilterKey(c.getBaseIndex()))
                .filter(d -> d.getPosition() < config.getGeminiConfig().getPromptCount())
                .toList();
    }

    @Override
    public PromptResult newResult() {
        return new PromptResult();
    }

    @Override
    public AbstractAiConfig getAiConfig(SpiderConfigPersistableState config) {
        return config.getGeminiConfig();
    }

    @Override
    public AbstractAiConfig newAiConfig() {
        return new SpiderGeminiConfig();
    }

    @Override
    public String buildUrl(SystemLevelConfig config) {
        // The system config is not read, so every call returns the same fixed models listing
        // address.
        return "https://generativelanguage.googleapis.com/v1/models";
    }

    @Override
    public String getTestEndpoint() {
        return endpoint;
    }

    @Override
    public Collection<HttpHeader> getHeaders(SystemLevelConfig config, String key) {
        // The key argument is not used here; the single header is built from the system config
        // store by GeminiAiAdvancedConfig.
        return List.of(GeminiAiAdvancedConfig.buildHeader(config.getStore()));
    }

    @Override
    public AiApiClient<GeminiInfo> getAiHolder() {
        return apiHelper;
    }

    @Override
    public BooleanWithReason validateSchedule(ApiTaskData data, SpiderConfig config) {
        // Starts as true, so a task that does not use the API is scheduled with no key or
        // connection check.
        var isOk = BooleanWithReason.createTrue();
        if (data.getUseApi()) {
            var appData = config.getAppDataLocation();
            // Passes in environment mode or when a non-blank key is stored. A live connection test
            // runs only after that check passes.
            isOk = Environment.isEnabled() || !GeminiProvider.getSavedApiKey(appData).isBlank() ? BooleanWithReason.createTrue() : BooleanWithReason.createFalse(Messages.translate("scheduling.apiopts.missing_account_info"));
            if (isOk.isTrue()) {
                // The live model fetch with the saved key replaces the earlier true, so its pass,
                // or its fail with a reason, is what the caller receives.
                isOk = apiHelper.fetchModels(config, getSecretKey(config));
            }
        }
        return isOk;
    }

    @Override
    public List<ContentType2> getImageTypes() {
        // Image content types accepted for Gemini prompts.
        return List.of(ContentType2.PNG, ContentType2.JPEG, ContentType2.WEBP, ContentType2.HEIC, ContentType2.HEIF);
    }

    @Override
    public String getSecretKey(SpiderConfig config) {
        // Reads the key from the app data location, the same source that validateSchedule checks
        // for a blank value.
        return GeminiProvider.getSavedApiKey(config.getAppDataLocation());
    }

    @Override
    public AiPageContentLimitsConfig getAiSettings(SystemLevelConfig config) {
        return config.getGeminiAiAdvancedConfig().getPageContentLimits();
    }

    @Override
    public void resetState(AiProviderVisitor visitor) {
        // Dispatches to the visitor's chat branch, which is the branch used for Gemini.
        visitor.visitChatAi(this);
    }

    @Override
    public AiProvider2 getHandler(AiInfo info) {
        // The info must be a GeminiInfo, otherwise the cast throws ClassCastException.
        // FormatRegistry then chooses the handler for that info.
        return FormatRegistry.selectFormat((GeminiInfo) info);
    }

    @Override
    public AbstractAiInfo getInfoAt(int index, SpiderConfigPersistableState state) {
        GeminiInfo info = null;
        // Returns null for indices at or beyond the prompt count.
        if (index < state.getGeminiConfig().getPromptCount()) {
            info = state.getGeminiConfig().getInfo(index);
        }
        return info;
    }
}
