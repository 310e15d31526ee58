/*
 * Connects OpenAI to the application's AI provider framework by giving it the config objects,
 * filter keys, result storage, request headers, model listing, schedule checks and a handler for
 * each prompt. Prompt infos are read by index from the spider config's OpenAI section and are
 * bounded by its prompt count, and getFilterKeys uses the same count to decide which AI filter
 * keys are shown. A single AiApiClient is held for each instance and is created with this
 * provider. validateSchedule uses that client to fetch models once the API key check has passed.
 */
package uk.co.mivotor.seospider.api.openai;

import java.util.Collection;
import java.util.List;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AbstractAiConfig;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.openai.OpenAiInfo;
import seo.spider.config.ai.openai.SpiderOpenAiConfig;
import seo.spider.config.MissingContentConfig;
import seo.spider.config.OpenAiAdvancedConfig;
import seo.spider.config.PageContentLimitsConfig;
import seo.spider.config.SystemLevelConfig;
import seo.spider.config.ConfigStore;
import seo.spider.config.SpiderConfig;
import seo.spider.net.HttpHeader;
import seo.spider.results.ResultsStorage;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ai.AiApiClient;
import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ai.AiProvider2;
import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.api.ai.PromptResult;
import uk.co.mivotor.seospider.api.ApiProvider;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.scheduler.ApiTaskData;
import uk.co.mivotor.seospider.storage.EntryStore;
import uk.co.mivotor.seospider.embeddings.EmbeddingFilterResolver;
import uk.co.mivotor.utils.mime.ContentType2;
import uk.co.mivotor.utils.utils.GuiTests;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * Class for OpenAI API.
 */
public final class OpenAiApi implements AiProvider {

  /**
   * The client is given this provider so it can call back into it; there is one client per
   * OpenAiApi instance, and validateSchedule fetches models through it.
   */
  private final AiApiClient<OpenAiInfo> infoHolder = new AiApiClient<>(this);

  @Override
  public ApiProvider getApi() {
    return API.API_OPENAI;
  }

  @Override
  public String getName() {
    return API.API_OPENAI.getName();
  }

  @Override
  public boolean isFilterKey(final int filterKeyId) {
    int openAiFilterStart = SeoElementFilterKey.OPENAI_FILTER_1.getId();
    // OpenAI filter keys occupy a block of 100 IDs starting at OPENAI_FILTER_1. If that key's ID
    // were 500, IDs 500 to 599 would match and 600 would not.
    return filterKeyId >= openAiFilterStart && filterKeyId < openAiFilterStart + 100;
  }

  @Override
  public EntryStore getResultStorage(final ResultsStorage resultStorage) {
    return resultStorage.forProvider(AiProviders.openAi());
  }

  @Override
  public List<SeoElementFilterKey> getFilterKeys(SpiderConfigPersistableState config) {
    // The AI tab's keys are cut down first to the OpenAI block and then to keys whose index is
    // below the configured prompt count. With 3 prompts, only indices 0, 1 and 2 remain.
    return SeoElementTab.getKeysForTab(SeoElementTab.AI)
        .stream()
        .filter(fk -> isFilterKey(fk.getId()))
        .filter(fk -> fk.getIndex() < config.getOpenAiConfig().getPromptCount())
        .toList();
  }

  @Override
  public PromptResult newPromptResult() {
    return new OpenAiPromptResult();
  }

  @Override
  public AbstractAiConfig getAiConfig(SpiderConfigPersistableState spiderConfig) {
    return spiderConfig.getOpenAiConfig();
  }

  @Override
  public AbstractAiConfig newAiConfig() {
    return new SpiderOpenAiConfig();
  }

  @Override
  public String getConfigKey() {
    return "openAiConfig";
  }

  @Override
  public String buildUrl(final SystemLevelConfig systemLevelConfig) {
    // The server URL and the list-models path are joined with no separator added between them.
    return systemLevelConfig.getOpenAiAdvancedConfig().getServerUrl() +
        systemLevelConfig.getOpenAiAdvancedConfig().getListModelsUrl();
  }

  @Override
  public List<String> listModels(String serverResponseJson) {
    // The parser logs any decoding failure and returns an empty list instead of throwing.
    return OpenAiModels.listModelIds(serverResponseJson);
  }

  @Override
  public String getTestEndpoint() {
    return "http://localhost:1234/crawl_loading_test_data/openai/response.php";
  }

  @Override
  public Collection<HttpHeader> getHeaders(final SystemLevelConfig systemLevelConfig, final String validApiKey) {
    List<HttpHeader> headers = systemLevelConfig.getOpenAiAdvancedConfig().getHttpHeaders();
    // When custom headers are configured they replace the auth header entirely; only when the list
    // is empty is a single auth header built from the spider config.
    return headers.isEmpty() ? List.of(OpenAiAdvancedConfig.buildAuthHeader(systemLevelConfig.getSpiderConfig())) : headers;
  }

  @Override
  public AiApiClient<OpenAiInfo> getAiHolder() {
    return infoHolder;
  }

  @Override
  public ValidationResult validateSchedule(final ApiTaskData apiTaskData, final SpiderConfig spiderConfig) {
    ValidationResult validationResult = ValidationResult.valid();
    // The checks run only when the task uses the API; otherwise the result stays valid.
    if (apiTaskData.getUseApi()) {
      ConfigStore internalUrlSettings = spiderConfig.getInternalUrlSettings();
      // The check passes while GUI tests are running or when the stored API key is not blank.
      validationResult = GuiTests.areRunning() || !OpenAiIntegration.getApiKey(internalUrlSettings).isBlank()
              ? ValidationResult.valid() :
              ValidationResult.invalid(Messages.translate("scheduling.apiopts.missing_account_info"));
      if (validationResult.isValid()) {
        // Models are fetched only after the key check passes, and the fetch result replaces the
        // earlier valid result.
        String validApiKey = getConfigValue(spiderConfig);
        validationResult = infoHolder.fetchModels(spiderConfig, validApiKey);
      }
    }
    return validationResult;
  }

  @Override
  public List<ContentType2> getSupportedImageTypes() {
    return List.of(ContentType2.PNG, ContentType2.JPEG, ContentType2.GIF, ContentType2.WEBP);
  }

  @Override
  public String getConfigValue(final SpiderConfig spiderConfig) {
    return OpenAiIntegration.getApiKey(spiderConfig.getInternalUrlSettings());
  }

  @Override
  public PageContentLimitsConfig getAiSettings(final SystemLevelConfig systemLevelConfig) {
    return systemLevelConfig.getOpenAiAdvancedConfig().getPageContentLimitsConfig();
  }

  @Override
  public MissingContentConfig getRequestSettings(final SystemLevelConfig systemLevelConfig) {
    return systemLevelConfig.getOpenAiAdvancedConfig().getMissingContentConfig();
  }

  @Override
  public int getMaxTokens(final SystemLevelConfig systemLevelConfig) {
    return systemLevelConfig.getOpenAiAdvancedConfig().getConnectionTimeoutSecs();
  }

  @Override
  public void resetState(EmbeddingFilterResolver filterResolver) {
    // Resetting only notifies the filter resolver that a run is starting.
    filterResolver.onStart();
  }

  @Override
  public String decorate(String url, final AiInfo aInfo) {
    OpenAiInfo info = (OpenAiInfo) aInfo;
    // The value appended as the "model" query parameter is the info's model category.
    return url + "?model=" + info.getModelCategory();
  }

  @Override
  public AiProvider2 getHandler(final AiInfo aInfo) {
    OpenAiInfo info = (OpenAiInfo) aInfo;
    // OpenAiProviders chooses the request handler that matches this prompt info.
    return OpenAiProviders.providerFor(info);
  }

  @Override
  public AbstractAiInfo getInfoAt(final int promptIdx, final SpiderConfigPersistableState spiderConfig) {
    OpenAiInfo info = null;
    // Only the upper bound is checked, so an index at or beyond the prompt count gives null rather
    // than an exception.
    if (promptIdx < spiderConfig.getOpenAiConfig().getPromptCount()) {
      info = spiderConfig.getOpenAiConfig().getPrompt(promptIdx);
    }
    return info;
  }

}
