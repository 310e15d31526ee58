/*
 * Each check passes at once when the task's data does not ask for the API. Otherwise it runs a
 * cheap presence test and, only if that passes, a live validation whose verdict becomes the
 * result. For Ahrefs, Majestic and Moz, test mode skips the presence test for stored credentials
 * but not the live call. PageSpeed has no test-mode bypass, and the GA4 and Search Console checks
 * test the task's own account config rather than stored credentials.
 */
package uk.co.mivotor.seospider.scheduler;

import static uk.co.mivotor.utils.utils.Verdict.fail;
import static uk.co.mivotor.utils.utils.Verdict.pass;

import java.nio.file.Path;

import seo.spider.config.AppDataLocation;
import seo.spider.google.searchconsole.GSCAccountConfig;
import seo.spider.google.searchconsole.SearchConsoleAuth;
import uk.co.mivotor.seospider.api.ahrefs.AhrefsAccount;
import uk.co.mivotor.seospider.api.ahrefs.AhrefsApi;
import uk.co.mivotor.seospider.api.ga4.GA4AccountConfig;
import uk.co.mivotor.seospider.api.ga4.GA4AccountValidator;
import uk.co.mivotor.seospider.api.majestic.MajesticAccount;
import uk.co.mivotor.seospider.api.majestic.MajesticApi;
import uk.co.mivotor.seospider.api.moz2.MozService;
import uk.co.mivotor.seospider.api.moz.MozApi;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedService;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.scheduler.edit.account.majestic.MajesticAccountConfig;
import uk.co.mivotor.seospider.scheduler.edit.account.moz.MozAccountConfig;
import uk.co.mivotor.seospider.scheduler.edit.account.pagespeed.PageSpeedAccountConfig;
import uk.co.mivotor.seospider.scheduler.edit.account.standard.StandardAccountConfig;
import uk.co.mivotor.utils.utils.Environment;
import uk.co.mivotor.utils.utils.Verdict;

/**
 * Wrapper class for APIs to ensure that the provided API credentials are valid.
 */
public final class ApiAccountValidator {

  /**
   * Ensure a given Ahrefs access token is valid.
   */
  public static Verdict validateAhrefs(ApiTaskData<StandardAccountConfig> config, AppDataLocation appLocation) {
    // Starting from pass means a task with the API switched off validates without touching any
    // credentials.
    Verdict verdict = pass();

    if (config.isUseApi()) {
      // Outside test mode, a null token fails here with the missing-account message before any
      // authentication is attempted.
      verdict = (Environment.isTestMode() || AhrefsAccount.loadAccessToken(appLocation) != null)
          ? pass() : fail(Messages.get("scheduling.apiopts.missing_account_info"));
      if (verdict.getPassed()) {
        // The live verdict replaces the earlier pass, so an authentication failure is what the
        // caller sees.
        verdict = new AhrefsApi().authenticate(AhrefsAccount.loadAccessToken(appLocation));
      }
    }

    return verdict;
  }

  /**
   * Ensure a given Majestic API key is valid.
   */
  public static Verdict validateMajestic(
      ApiTaskData<MajesticAccountConfig> config, AppDataLocation appLocation) {
    Verdict verdict = pass();

    if (config.isUseApi()) {
      // A blank key, for example one made only of spaces, counts as missing; test mode skips this
      // check, but validateToken still runs.
      verdict = (Environment.isTestMode() || !MajesticAccount.loadApiKey(appLocation).isBlank())
          ? pass() : fail(Messages.get("scheduling.apiopts.missing_account_info"));
      if (verdict.getPassed()) {
        verdict = new MajesticApi().validateToken(MajesticAccount.loadApiKey(appLocation));
      }
    }

    return verdict;
  }

  /**
   * Ensure a given Moz key is valid.
   */
  public static Verdict validateMoz(
      ApiTaskData<MozAccountConfig> config, AppDataLocation appLocation) {
    Verdict verdict = pass();

    if (config.isUseApi()) {
      // As with Majestic, a blank Moz token is treated as missing account information.
      verdict = (Environment.isTestMode() || !MozService.accessTokenFrom(appLocation).isBlank())
          ? pass() : fail(Messages.get("scheduling.apiopts.missing_account_info"));
      if (verdict.getPassed()) {
        verdict = new MozApi().validateToken(MozService.accessTokenFrom(appLocation));
      }
    }

    return verdict;
  }

  /**
   * Ensure a given PageSpeed key is valid.
   */
  public static Verdict validatePageSpeed(ApiTaskData<PageSpeedAccountConfig> config, AppDataLocation appLocation) {
    Verdict verdict = Verdict.pass();
    if (config.isUseApi()) {
      // Whether a key is configured is decided entirely by PageSpeedService, with no test-mode
      // shortcut.
      verdict = (PageSpeedService.isConfigured(appLocation))
          ? pass() : fail(Messages.get("scheduling.apiopts.missing_account_info"));
      if (verdict.getPassed()) {
        verdict = PageSpeedService.validateKey(appLocation);
      }
    }
    return verdict;
  }

  /**
   * Checks that the configured GA4 account can be used via the API.
   */
  public static Verdict fetchGa4Data(Path dataSaveDir, ApiTaskData<GA4AccountConfig> config) {
    Verdict verdict = pass();
    if (config.isUseApi()) {
      // An API-enabled task without an account config fails with a message naming the API, and no
      // validation is attempted.
      verdict = checkAccountConfigured(config);
      if (verdict.getPassed()) {
        verdict = GA4AccountValidator.validate(dataSaveDir, config.getAccountConfig());
      }
    }
    return verdict;
  }

  /**
   * Checks that the configured Search Console account can be used via the API.
   */
  public static Verdict fetchSearchConsoleData(Path dataSaveDir, ApiTaskData<GSCAccountConfig> config) {
    Verdict verdict = pass();
    if (config.isUseApi()) {
      verdict = checkAccountConfigured(config);
      if (verdict.getPassed()) {
        verdict = SearchConsoleAuth.testConnection(dataSaveDir, config.getAccountConfig());
      }
    }
    return verdict;
  }

  /**
   * A failure verdict if there is no account configured for the supplied API data, otherwise a pass verdict.
   */
  private static Verdict checkAccountConfigured(ApiTaskData<?> config) {
    // The isUseApi test repeats the callers' guard, so for a task that does not use the API this
    // always passes.
    if (config.isUseApi() && !config.hasAccountConfig()) {
      return fail(Messages.format("scheduling.apiopts.no_account", config.getApi().getDisplayName()));
    }

    return pass();
  }
}
