/*
 * Checks the account setup of each API a scheduled task can use and returns a ValidationResult for
 * it. Each method returns valid at once when the task's getUseApi() is false. Otherwise a local
 * step first looks for a stored key, a configured client or an account config, and only when that
 * passes is the provider's own check called, whose result becomes the answer. Ahrefs, Majestic and
 * Moz skip their missing-key step while GuiTests.areRunning() is true, and GA4 and Search Console
 * share checkAccountPresent for their local step.
 */
package uk.co.mivotor.seospider.scheduler;

import java.nio.file.Path;

import seo.spider.config.ConfigStore;
import seo.spider.google.searchconsole.GSCAccountConfig;
import seo.spider.google.searchconsole.SearchConsoleService;

import uk.co.mivotor.seospider.api.ahrefs.AhrefsApi;
import uk.co.mivotor.seospider.api.ahrefs.AhrefsApi2;
import uk.co.mivotor.seospider.api.ga4.GA4AccountConfig;
import uk.co.mivotor.seospider.api.ga4.GA4Connector;
import uk.co.mivotor.seospider.api.majestic.MajesticApiClient;
import uk.co.mivotor.seospider.api.majestic.MajesticKeys;
import uk.co.mivotor.seospider.api.moz.ServiceKeys;
import uk.co.mivotor.seospider.api.moz.MozApi;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedSettings;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.scheduler.account.ahrefs.AccessTokenHolder;
import uk.co.mivotor.seospider.scheduler.ui.account.majestic.MajesticTaskId;
import uk.co.mivotor.seospider.scheduler.ui.account.moz.ServiceTaskId;
import uk.co.mivotor.seospider.scheduler.ui.account.pagespeed.PagespeedTaskId;
import uk.co.mivotor.utils.utils.GuiTests;
import uk.co.mivotor.utils.utils.ValidationResult;

public final class AccountValidator {
    /**
     * The assignment inside the condition keeps the local step's result, so a null token yields
     * the missing_account_info message and validateToken is not called. When the step passes,
     * loadAccessToken is read a second time for the call.
     */
    public static ValidationResult validateAhrefs(ApiTaskData<AccessTokenHolder> apiTask, ConfigStore c) {
        ValidationResult result = ValidationResult.valid();
        if (apiTask.getUseApi() && (result = !GuiTests.areRunning() && AhrefsApi2.loadAccessToken(c) == null
                ? ValidationResult.invalid(Messages.translate("scheduling.apiopts.missing_account_info"))
                : ValidationResult.valid()).isValid()) {
            result = new AhrefsApi().validateToken(AhrefsApi2.loadAccessToken(c));
        }

        return result;
    }

    /**
     * A blank auth key, not only a null one, counts as missing here. On a passing local step the
     * key is resolved again and handed to validateAccessToken.
     */
    public static ValidationResult validateMajestic(ApiTaskData<MajesticTaskId> apiTask, ConfigStore c) {
        ValidationResult result = ValidationResult.valid();
        if (apiTask.getUseApi() && (result = !GuiTests.areRunning() && MajesticKeys.resolveAuthKey(c).isBlank()
                ? ValidationResult.invalid(Messages.translate("scheduling.apiopts.missing_account_info"))
                : ValidationResult.valid()).isValid()) {
            result = new MajesticApiClient().validateAccessToken(MajesticKeys.resolveAuthKey(c));
        }

        return result;
    }

    /**
     * Same shape as validateMajestic, with a blank ServiceKeys access token as the missing case
     * and MozApi.checkToken giving the final result.
     */
    public static ValidationResult validateMoz(ApiTaskData<ServiceTaskId> apiTask, ConfigStore c) {
        ValidationResult result = ValidationResult.valid();
        if (apiTask.getUseApi() && (result = !GuiTests.areRunning() && ServiceKeys.accessTokenFrom(c).isBlank()
                ? ValidationResult.invalid(Messages.translate("scheduling.apiopts.missing_account_info"))
                : ValidationResult.valid()).isValid()) {
            result = new MozApi().checkToken(ServiceKeys.accessTokenFrom(c));
        }

        return result;
    }

    /**
     * PageSpeed has no debug-mode bypass: without a key the check fails and createClient is not
     * called.
     */
    public static ValidationResult validatePageSpeed(ApiTaskData<PagespeedTaskId> apiTask, ConfigStore c) {
        ValidationResult result = ValidationResult.valid();
        // isConfigured decides the local step, and the result of createClient then replaces it as
        // the returned answer.
        if (apiTask.getUseApi()) {
            result = PageSpeedSettings.isConfigured(c)
                    ? ValidationResult.valid()
                    : ValidationResult.invalid(Messages.translate("scheduling.apiopts.missing_account_info"));
            if (result.isValid()) {
                result = PageSpeedSettings.createClient(c);
            }
        }

        return result;
    }

    public static ValidationResult validateGa4(Path dataDir, ApiTaskData<GA4AccountConfig> apiTask) {
        ValidationResult result = ValidationResult.valid();
        // GA4Connector.validate is reached only after checkAccountPresent passes, so it receives
        // the task's account config; dataDir is passed through unchanged.
        if (apiTask.getUseApi() && (result = AccountValidator.checkAccountPresent(apiTask)).isValid()) {
            result = GA4Connector.validate(dataDir, apiTask.getAccountConfig());
        }

        return result;
    }

    public static ValidationResult validateGsc(Path dataDir, ConfigStore c, ApiTaskData<GSCAccountConfig> apiTask) {
        ValidationResult result = ValidationResult.valid();
        // Same pattern as validateGa4, with the ConfigStore passed on to testConnection as well.
        if (apiTask.getUseApi() && (result = AccountValidator.checkAccountPresent(apiTask)).isValid()) {
            result = SearchConsoleService.testConnection(dataDir, apiTask.getAccountConfig(), c);
        }

        return result;
    }

    /**
     * Fails with the no_account message, filled with the name from getApi().getName(), when the
     * task uses its API but has no account config. Every other case, including useApi being false,
     * is valid.
     */
    private static ValidationResult checkAccountPresent(ApiTaskData<?> apiTask) {
        if (apiTask.getUseApi() && !apiTask.hasAccountConfig()) {
            return ValidationResult.invalid(
                    Messages.translate("scheduling.apiopts.no_account", apiTask.getApi().getName()));
        }
        return ValidationResult.valid();
    }
}
