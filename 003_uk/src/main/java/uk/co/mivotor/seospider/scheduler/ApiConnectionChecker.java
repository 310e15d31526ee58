/*
 * Runs a connection check for each API that a scheduled task has switched on, and collects one
 * translated error message for each check that fails. validate builds a single checker and passes
 * it to every registered provider through setRunState. The visit overloads each handle one
 * provider type, and the four AI providers share visitProvider. Every check first asks the shared
 * TaskResultCache for an earlier verdict, then writes the verdict back, so one cache shared across
 * calls keeps earlier results for reuse.
 */
package uk.co.mivotor.seospider.scheduler;

import java.util.ArrayList;
import java.util.List;

import seo.spider.config.SpiderConfig;
import seo.spider.google.searchconsole.GSCAccountConfig;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.AhrefsApi;
import uk.co.mivotor.seospider.api.AnthropicApi;
import uk.co.mivotor.seospider.api.ApiResultVisitor;
import uk.co.mivotor.seospider.api.ApiProvider;
import uk.co.mivotor.seospider.api.GeminiApi;
import uk.co.mivotor.seospider.api.Ga4Api;
import uk.co.mivotor.seospider.api.OllamaApi;
import uk.co.mivotor.seospider.api.MajesticApi;
import uk.co.mivotor.seospider.api.MozscapeApi;
import uk.co.mivotor.seospider.api.Placeholder;
import uk.co.mivotor.seospider.api.OpenAiApi;
import uk.co.mivotor.seospider.api.PageSpeedApi;
import uk.co.mivotor.seospider.api.GscApi;
import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.api.ga4.GA4AccountConfig;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * Instances exist only inside validate, and the errors list builds up across every visit made
 * during that call.
 */
final class ApiConnectionChecker implements ApiResultVisitor {

  private final Task2 schedule;
  private final SpiderConfig config;
  private final TaskResultCache cache;
  /**
   * Filled by addError in the order providers are visited, and returned as it is; empty when no
   * API is enabled or every enabled check passes.
   */
  private final List<String> errors = new ArrayList<>();

  private ApiConnectionChecker(final Task2 schedule,
                               final SpiderConfig config,
                               final TaskResultCache cache) {
    this.schedule = schedule;
    this.config = config;
    this.cache = cache;
  }

  /**
   * Providers whose task data has useApi off add nothing. The cache is both read and written, so
   * after the call it holds a verdict for every enabled provider.
   */
  static List<String> validate(final Task2 schedule,
                               final SpiderConfig config,
                               final TaskResultCache cache) {
    ApiConnectionChecker checker = new ApiConnectionChecker(schedule, config, cache);
    for (ApiProvider api : API.getProviders()) {

      ApiProvider request = api;

      request.setRunState(checker);
    }
    return checker.errors;
  }

  @Override
  public final void visit(MajesticApi majestic) {
    // The schedule's task data is looked up with the provider object itself, so each provider has
    // its own ApiTaskData.
    ApiTaskData apiData = schedule.getApiTask(majestic);
    if (apiData.getUseApi()) {

      // Reuse a cached result if there is one.
      ValidationResult verdict = cache.getDeleteResult()
          .orElseGet(() -> AccountValidator.validateMajestic(apiData, config.getInternalUrlSettings()));

      // The verdict is stored again even when it came from the cache. Majestic uses the
      // delete-result slot, while Moz, Ahrefs and PageSpeed below use the edit, add and run slots,
      // so these four never overwrite each other's verdicts.
      cache.setDeleteResult(verdict);
      addError(majestic, verdict);
    }
  }

  @Override
  public final void visit(MozscapeApi moz) {
    ApiTaskData apiData = schedule.getApiTask(moz);
    if (apiData.getUseApi()) {

      ValidationResult verdict = cache.getEditResult()
          .orElseGet(() -> AccountValidator.validateMoz(apiData, config.getInternalUrlSettings()));

      cache.setEditResult(verdict);
      addError(moz, verdict);
    }
  }

  @Override
  public final void visit(AhrefsApi ahrefs) {
    ApiTaskData apiData = schedule.getApiTask(ahrefs);
    if (apiData.getUseApi()) {

      ValidationResult verdict = cache.getAddResult()
          .orElseGet(() -> AccountValidator.validateAhrefs(apiData, config.getInternalUrlSettings()));

      cache.setAddResult(verdict);
      addError(ahrefs, verdict);
    }
  }

  @Override
  public final void visit(PageSpeedApi search) {
    ApiTaskData apiData = schedule.getApiTask(search);
    if (apiData.getUseApi()) {

      ValidationResult verdict = cache.getRunResult()
          .orElseGet(() -> AccountValidator.validatePageSpeed(apiData, config.getInternalUrlSettings()));

      cache.setRunResult(verdict);
      addError(search, verdict);
    }
  }

  /**
   * A placeholder provider has nothing to connect to, so it adds no error and touches no cache.
   */
  @Override
  public final void visit(Placeholder none) {
    /* We do nothing. */
  }

  @Override
  public final void visit(Ga4Api ga) {
    ApiTaskData apiData = schedule.getApiTask(ga);
    if (apiData.getUseApi()) {
      // The cast assumes a GA4 task always carries a GA4AccountConfig, and any other config type
      // throws ClassCastException. The account user name is the cache key, so tasks using the same
      // GA4 account reuse one verdict.
      String key = ((GA4AccountConfig) apiData.getAccountConfig()).getUserName();

      // Results are cached per account.
      ValidationResult result = cache.getResultByName(key)
          .orElseGet(() -> AccountValidator.validateGa4(config.getInternalUrlSettings().getDirectory(), apiData));

      cache.putResultByName(key, result);
      addError(ga, result);
    }
  }

  @Override
  public final void visit(GscApi search) {
    ApiTaskData apiData = schedule.getApiTask(search);
    if (apiData.getUseApi()) {
      // GSC verdicts are kept under labels, apart from the GA4 name-keyed entries, so a GA4
      // account and a GSC account with the same user name do not collide.
      String key = ((GSCAccountConfig) apiData.getAccountConfig()).getUserName();

      // Results are cached per account.
      ValidationResult verdict = cache.getResultByLabel(key)
          .orElseGet(() -> AccountValidator.validateGsc(config.getInternalUrlSettings().getDirectory(), config.getInternalUrlSettings(), apiData));

      cache.putResultByLabel(key, verdict);
      addError(search, verdict);
    }
  }

  @Override
  public final void visit() {

  }

  /**
   * Each AI visit ignores its argument and works from the matching AiProviders entry instead.
   */
  @Override
  public final void visit(OpenAiApi chat) {
    visitProvider(AiProviders.openAi());
  }

  @Override
  public final void visit(OllamaApi local) {
    visitProvider(AiProviders.ollama());
  }

  @Override
  public final void visit(GeminiApi groq) {
    visitProvider(AiProviders.gemini());
  }

  @Override
  public final void visit(AnthropicApi anthropic) {
    visitProvider(AiProviders.anthropic());
  }

  /**
   * Unlike the other checks, validation here is delegated to the provider and given the whole
   * SpiderConfig. Results are cached per provider, and errors are reported against
   * provider.getApi() so they carry that API's help URL.
   */
  private void visitProvider(AiProvider<?> provider) {
    ApiTaskData apiData = schedule.getApiTask(provider.getApi());
    if (apiData.getUseApi()) {

      // Reuse a cached result if there is one.
      ValidationResult result = cache.getResultByType(provider)
          .orElseGet(() -> provider.validateSchedule(apiData, config));

      cache.putResultByType(provider, result);
      addError(provider.getApi(), result);
    }
  }

  /**
   * Only an invalid verdict produces a message, built from the provider's help URL and the
   * verdict's own message through the localized unable-to-connect template.
   */
  private void addError(ApiProvider api, ValidationResult verdict) {
    if (verdict.isInvalid()) {
      errors.add(Messages.translate("scheduling.invalid_tasks.unable_to_connect_api", api.getHelpUrl(), verdict.getMessage()));
    }
  }

}
