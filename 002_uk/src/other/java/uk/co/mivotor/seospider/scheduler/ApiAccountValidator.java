/*
 * Checks whether each enabled API setting has usable account details and returns an id284993349
 * result; a disabled setting always gets id284993349.id1986286646(). The four key-based methods
 * first fail on a blank key read from the configuration, a check that is skipped when
 * id1193039905.id1986286646() is true. If the result then passes id185793919(), they hand the key
 * to a checker object from the same API package. The GA4 and Search Console methods instead
 * require a selected account through checkAccount, then check the setting's value together with
 * the config directory.
 */
package uk.co.mivotor.seospider.scheduler;

import java.nio.file.Path;

import seo.spider.config.id117210739;
import seo.spider.google.searchconsole.GSCAccountConfig;

import uk.co.mivotor.seospider.api.ga4.GA4AccountConfig;
import uk.co.mivotor.utils.utils.id1193039905;
import uk.co.mivotor.utils.utils.id284993349;

public final class ApiAccountValidator {

	/**
	 * Returns the missing_account_info failure for a blank key; otherwise the result of a new
	 * id142006137's check of the key is returned as it is.
	 */
	public static id284993349 validateAhrefs(final Setting<uk.co.mivotor.seospider.scheduler.c.a.a.id1986286646> setting,
			final id117210739 configuration) {
		id284993349 result = id284993349.id1986286646();
		if (setting.isEnabled()) {
			// When id1193039905.id1986286646() is true the blank test is skipped, so even a blank
			// key is passed to the checker below.
			result = id1193039905.id1986286646()
					? id284993349.id1986286646()
					: uk.co.mivotor.seospider.api.a.id896187477.id1986286646(configuration).isBlank()
							? id284993349.id142006137(uk.co.mivotor.seospider.w.id1986286646.id1986286646("scheduling.apiopts.missing_account_info"))
							: id284993349.id1986286646();
			// The key is read from the configuration again here, and the checker's result replaces
			// the earlier one.
			if (result.id185793919()) {
				result = new uk.co.mivotor.seospider.api.a.id142006137()
						.id1986286646(uk.co.mivotor.seospider.api.a.id896187477.id1986286646(configuration));
			}
		}
		return result;
	}

	/**
	 * Same steps as validateAhrefs, with the key reader and checker from the majestic package.
	 */
	public static id284993349 validateMajestic(final Setting<uk.co.mivotor.seospider.scheduler.c.a.d.id1986286646> setting,
			final id117210739 configuration) {
		id284993349 result = id284993349.id1986286646();
		if (setting.isEnabled()) {
			result = id1193039905.id1986286646()
					? id284993349.id1986286646()
					: uk.co.mivotor.seospider.api.majestic.id995128248.id1986286646(configuration).isBlank()
							? id284993349.id142006137(uk.co.mivotor.seospider.w.id1986286646.id1986286646("scheduling.apiopts.missing_account_info"))
							: id284993349.id1986286646();
			if (result.id185793919()) {
				result = new uk.co.mivotor.seospider.api.majestic.id142006137()
						.id142006137(uk.co.mivotor.seospider.api.majestic.id995128248.id1986286646(configuration));
			}
		}
		return result;
	}

	/**
	 * Same steps as validateAhrefs, with the key reader and checker from the api.e packages.
	 */
	public static id284993349 validateMoz(final Setting<uk.co.mivotor.seospider.scheduler.c.a.e.id1986286646> setting,
			final id117210739 configuration) {
		id284993349 result = id284993349.id1986286646();
		if (setting.isEnabled()) {
			result = id1193039905.id1986286646()
					? id284993349.id1986286646()
					: uk.co.mivotor.seospider.api.e.id.id1986286646(configuration).isBlank()
							? id284993349.id142006137(uk.co.mivotor.seospider.w.id1986286646.id1986286646("scheduling.apiopts.missing_account_info"))
							: id284993349.id1986286646();
			if (result.id185793919()) {
				result = new uk.co.mivotor.seospider.api.e.a.id1986286646()
						.id142006137(uk.co.mivotor.seospider.api.e.id.id1986286646(configuration));
			}
		}
		return result;
	}

	/**
	 * Same steps as validateAhrefs, with the pagespeed key reader and checker.
	 */
	public static id284993349 validatePageSpeed(final Setting<uk.co.mivotor.seospider.scheduler.c.a.f.id1986286646> setting,
			final id117210739 configuration) {
		id284993349 result = id284993349.id1986286646();
		if (setting.isEnabled()) {
			result = id1193039905.id1986286646()
					? id284993349.id1986286646()
					: uk.co.mivotor.seospider.api.pagespeed.id.id1986286646(configuration).isBlank()
							? id284993349.id142006137(uk.co.mivotor.seospider.w.id1986286646.id1986286646("scheduling.apiopts.missing_account_info"))
							: id284993349.id1986286646();
			if (result.id185793919()) {
				result = new uk.co.mivotor.seospider.api.pagespeed.a.id185793919()
						.id142006137(uk.co.mivotor.seospider.api.pagespeed.id.id1986286646(configuration));
			}
		}
		return result;
	}

	/**
	 * Unlike the key-based methods, id1193039905 is not consulted here; the setting must have an
	 * account before its value is checked together with configDirectory.
	 */
	public static id284993349 validateGa4(final Path configDirectory,
			final Setting<GA4AccountConfig> setting) {
		id284993349 result = id284993349.id1986286646();
		if (setting.isEnabled()) {
			result = checkAccount(setting);
			if (result.id185793919()) {
				result = uk.co.mivotor.seospider.api.ga4.id1986286646.id1986286646(configDirectory,
						setting.getValue());
			}
		}
		return result;
	}

	/**
	 * Same two steps as validateGa4, using the Search Console checker.
	 */
	public static id284993349 validateSearchConsole(final Path configDirectory,
			final Setting<GSCAccountConfig> setting) {
		id284993349 result = id284993349.id1986286646();
		if (setting.isEnabled()) {
			result = checkAccount(setting);
			if (result.id185793919()) {
				result = seo.spider.google.searchconsole.id1986286646.id1986286646(configDirectory,
						setting.getValue());
			}
		}
		return result;
	}

	// An enabled setting must have an account selected
	private static id284993349 checkAccount(final Setting<?> setting) {
		// Callers have already tested isEnabled, so this returns the no_account failure, built
		// with the account's name as an argument, only when hasAccount() is false.
		return setting.isEnabled() && !setting.hasAccount()
				? id284993349.id142006137(uk.co.mivotor.seospider.w.id1986286646.id1986286646("scheduling.apiopts.no_account",
						setting.getAccount().getName()))
				: id284993349.id1986286646();
	}
}
