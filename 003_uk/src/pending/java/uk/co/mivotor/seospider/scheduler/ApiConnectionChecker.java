package uk.co.mivotor.seospider.scheduler;

import java.util.ArrayList;
import java.util.List;

import seo.spider.config.SpiderConfig;
import seo.spider.google.searchconsole.GSCAccountConfig;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.AhrefsApi;
import uk.co.mivotor.seospider.api.AnthropicApi;
import uk.co.mivotor.seospider.api.ApiEventVisitor;
import uk.co.mivotor.seospider.api.ApiRequest;
import uk.co.mivotor.seospider.api.ChatAiApi;
import uk.co.mivotor.seospider.api.GA4Api;
import uk.co.mivotor.seospider.api.LocalAiApi;
import uk.co.mivotor.seospider.api.MajesticApi;
import uk.co.mivotor.seospider.api.MozApi;
import uk.co.mivotor.seospider.api.NoneApi;
import uk.co.mivotor.seospider.api.OpenAiApi;
import uk.co.mivotor.seospider.api.PageSpeedApi;
import uk.co.mivotor.seospider.api.SearchConsoleApi;
import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.api.ga4.GA4AccountConfig;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.utils.Verdict;

final class ApiConnectionChecker implements ApiEventVisitor {

  private final Task2 schedule;
  private final SpiderConfig config;
  private final ParameterStore cache;
  private final List<String> errors = new ArrayList<>();

  private ApiConnectionChecker(final Task2 schedule,
                               final SpiderConfig config,
                               final ParameterStore cache) {
    this.schedule = schedule;
    this.config = config;
    this.cache = cache;
  }

  static List<String> validate(final Task2 schedule,
                               final SpiderConfig config,
                               final ParameterStore cache) {
    ApiConnectionChecker checker = new ApiConnectionChecker(schedule, config, cache);
    for (ApiRequest api : API.getAll()) {

      ApiRequest request = api;

      request.accept(checker);
    }
    return checker.errors;
  }

  @Override
  public final void visit(MajesticApi majestic) {
    ApiTaskData apiData = schedule.getApiTask(majestic);
    if (apiData.isUseApi()) {

      // Reuse a cached result if there is one.
      Verdict verdict = cache.getThirdValue()
          .orElseGet(() -> ApiAccountValidator.validateMajestic(apiData, config.getApiConfig()));

      cache.setThirdValue(verdict);
      addError(majestic, verdict);
    }
  }

  @Override
  public final void visit(MozApi moz) {
    ApiTaskData apiData = schedule.getApiTask(moz);
    if (apiData.isUseApi()) {

      Verdict verdict = cache.getSecondValue()
          .orElseGet(() -> ApiAccountValidator.validateMoz(apiData, config.getApiConfig()));

      cache.setSecondValue(verdict);
      addError(moz, verdict);
    }
  }

  @Override
  public final void visit(AhrefsApi ahrefs) {
    ApiTaskData apiData = schedule.getApiTask(ahrefs);
    if (apiData.isUseApi()) {

      Verdict verdict = cache.getFirstValue()
          .orElseGet(() -> ApiAccountValidator.validateAhrefs(apiData, config.getApiConfig()));

      cache.setFirstValue(verdict);
      addError(ahrefs, verdict);
    }
  }

  @Override
  public final void visit(PageSpeedApi search) {
    ApiTaskData apiData = schedule.getApiTask(search);
    if (apiData.isUseApi()) {

      Verdict verdict = cache.getFourthValue()
          .orElseGet(() -> ApiAccountValidator.validatePageSpeed(apiData, config.getApiConfig()));

      cache.setFourthValue(verdict);
      addError(search, verdict);
    }
  }

  @Override
  public final void visit(NoneApi none) {
    /* We do nothing. */
  }

  @Override
  public final void visit(GA4Api ga) {
    ApiTaskData apiData = schedule.getApiTask(ga);
    if (apiData.isUseApi()) {
      String key = ((GA4AccountConfig) apiData.getAccountConfig()).getUserName();

      // Results are cached per account.
      Verdict result = cache.getByAlias(key)
          .orElseGet(() -> ApiAccountValidator.fetchGa4Data(config.getApiConfig().getGoogleConfig(), apiData));

      cache.putByAlias(key, result);
      addError(ga, result);
    }
  }

  @Override
  public final void visit(SearchConsoleApi search) {
    ApiTaskData apiData = schedule.getApiTask(search);
    if (apiData.isUseApi()) {
      String key = ((GSCAccountConfig) apiData.getAccountConfig()).getAccountUserName();

      // Results are cached per account.
      Verdict verdict = cache.getByLabel(key)
          .orElseGet(() -> ApiAccountValidator.fetchSearchConsoleData(config.getApiConfig().getGoogleConfig(), apiData));

      cache.putByLabel(key, verdict);
      addError(search, verdict);
    }
  }

  @Override
  public final void visit() {

  }

  @Override
  public final void visit(OpenAiApi chat) {
    visitProvider(AiProviders.getOpenAi());
  }

  @Override
  public final void visit(LocalAiApi local) {
    visitProvider(AiProviders.getLocalAi());
  }

  @Override
  public final void visit(ChatAiApi groq) {
    visitProvider(AiProviders.getChatAi());
  }

  @Override
  public final void visit(AnthropicApi anthropic) {
    visitProvider(AiProviders.getAnthropic());
  }

  private void visitProvider(AiProvider<?> provider) {
    ApiTaskData apiData = schedule.getApiTask(provider.getType());
    if (apiData.isUseApi()) {

      // Reuse a cached result if there is one.
      Verdict result = cache.getByKey(provider)
          .orElseGet(() -> provider.validateSchedule(apiData, config));

      cache.putByKey(provider, result);
      addError(provider.getType(), result);
    }
  }

  private void addError(ApiRequest api, Verdict verdict) {
    if (verdict.isFailed()) {
      errors.add(Messages.format("scheduling.invalid_tasks.unable_to_connect_api", api.getName(), verdict.getDetail()));
    }
  }

}
