/*
 * Checks each API a task has enabled and collects a translated message for each API whose
 * connection status reports failure. collectInvalidTasks builds one checker and offers it to every
 * API from API.id(), and each API calls back the id1986286646 overload that matches its type. Each
 * overload reads the task's config for that API, takes a status from the caller's cache or
 * computes one, writes it back to the cache, and passes it to addFailure. The cache comes from the
 * caller, so statuses written while checking one task stay in it for later calls that pass the
 * same cache.
 */
package uk.co.mivotor.seospider.scheduler;

import java.util.ArrayList;
import java.util.List;

import seo.spider.config.SpiderConfig;
import seo.spider.google.searchconsole.GSCAccountConfig;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ga4.GA4AccountConfig;
import uk.co.mivotor.utils.utils.Result;

/**
 * Visits each API used by a task, checks whether it can connect and collects a message for each one that cannot.
 */
final class InvalidTaskChecker implements uk.co.mivotor.seospider.api.ApiEventVisitor {

	private final Task2 task;
	private final SpiderConfig config;
	/**
	 * Supplied by the caller and written on every check that runs, so it carries statuses beyond
	 * this checker's lifetime.
	 */
	private final id1575318163 cache;
	/**
	 * Filled only by addFailure; collectInvalidTasks returns this list itself, not a copy.
	 */
	private final List<String> messages = new ArrayList<>();

	private InvalidTaskChecker(Task2 task, SpiderConfig config, id1575318163 cache) {
		this.task = task;
		this.config = config;
		this.cache = cache;
	}

	/**
	 * Messages appear in the order of API.id(); the list is empty when no enabled API fails.
	 */
	static List<String> collectInvalidTasks(Task2 task, SpiderConfig config, id1575318163 cache) {
		final var validator = new InvalidTaskChecker(task, config, cache);
		for (var api : API.id()) {
			api.id1986286646(validator);
		}
		return validator.messages;
	}

	@Override
	public final void id1986286646(uk.co.mivotor.seospider.api.id499292051 visitable) {
		final var config = task.id1986286646(visitable);
		// The check runs only when config.id142006137() is true; otherwise nothing is looked up,
		// cached or reported for this API.
		if (config.id142006137()) {
			// orElseGet means the id499292051 connection check runs only when the cache lookup is
			// empty; the status is stored back on the next line even when it came from the cache.
			final var status = cache.id406866189().orElseGet(() -> id499292051.id142006137(config, this.config.id()));
			cache.id185793919(status);
			addFailure(visitable, status);
		}
	}

	@Override
	public final void id1986286646(uk.co.mivotor.seospider.api.id1702790497 visitable) {
		final var config = task.id1986286646(visitable);
		if (config.id142006137()) {
			final var status = cache.id185793919().orElseGet(() -> id499292051.id185793919(config, this.config.id()));
			cache.id142006137(status);
			addFailure(visitable, status);
		}
	}

	@Override
	public final void id1986286646(uk.co.mivotor.seospider.api.id1491090013 visitable) {
		final var config = task.id1986286646(visitable);
		if (config.id142006137()) {
			final var status = cache.id142006137().orElseGet(() -> id499292051.id1986286646(config, this.config.id()));
			cache.id1986286646(status);
			addFailure(visitable, status);
		}
	}

	@Override
	public final void id1986286646(uk.co.mivotor.seospider.api.id247932021 visitable) {
		final var config = task.id1986286646(visitable);
		if (config.id142006137()) {
			final var status = cache.id().orElseGet(() -> id499292051.id406866189(config, this.config.id()));
			cache.id406866189(status);
			addFailure(visitable, status);
		}
	}

	@Override
	public final void id1986286646(uk.co.mivotor.seospider.api.id1986286646 visitable) {
		// nothing to check
	}

	@Override
	public final void id1986286646(uk.co.mivotor.seospider.api.id visitable) {
		final var config = task.id1986286646(visitable);
		if (config.id142006137()) {
			// Statuses for this API are looked up and stored with the account user name as key, so
			// a task on another account gets its own check.
			final var credential = (GA4AccountConfig) config.id406866189();
			final var key = credential.getUserName();
			final var status = cache.id1986286646(key)
					.orElseGet(() -> id499292051.id1986286646(this.config.id().id185793919(), config));
			cache.id1986286646(key, status);
			addFailure(visitable, status);
		}
	}

	@Override
	public final void id1986286646(uk.co.mivotor.seospider.api.id234677204 visitable) {
		final var config = task.id1986286646(visitable);
		if (config.id142006137()) {
			final var credential = (GSCAccountConfig) config.id406866189();
			// As with GA4, the cache key comes from the credential, here its id1986286646() value.
			final var key = credential.id1986286646();
			final var status = cache.id142006137(key)
					.orElseGet(() -> id499292051.id142006137(this.config.id().id185793919(), config));
			cache.id142006137(key, status);
			addFailure(visitable, status);
		}
	}

	@Override
	public final void visit() {
		// nothing to check
	}

	@Override
	public final void id1986286646(uk.co.mivotor.seospider.api.id896187477 visitable) {
		// The AI overloads each pick their provider from AiProviders and share the private helper
		// below, which uses the provider object itself as cache key.
		id1986286646(uk.co.mivotor.seospider.api.ai.AiProviders.openAi());
	}

	@Override
	public final void id1986286646(uk.co.mivotor.seospider.api.id185793919 visitable) {
		id1986286646(uk.co.mivotor.seospider.api.ai.AiProviders.id185793919());
	}

	@Override
	public final void id1986286646(uk.co.mivotor.seospider.api.id142006137 visitable) {
		id1986286646(uk.co.mivotor.seospider.api.ai.AiProviders.getGemini());
	}

	@Override
	public final void id1986286646(uk.co.mivotor.seospider.api.id406866189 visitable) {
		id1986286646(uk.co.mivotor.seospider.api.ai.AiProviders.id406866189());
	}

	private void id1986286646(uk.co.mivotor.seospider.api.ai.AiProvider<?> apiKey) {
		// apiKey.id1986286646() gives the API whose task config is read and whose name appears in
		// any failure message.
		final var config = task.id1986286646(apiKey.id1986286646());
		if (config.id142006137()) {
			// Unlike the other checks, the provider receives the whole SpiderConfig rather than
			// this.config.id().
			final var status = cache.id1986286646(apiKey).orElseGet(() -> apiKey.id1986286646(config, this.config));
			cache.id1986286646(apiKey, status);
			addFailure(apiKey.id1986286646(), status);
		}
	}

	private void addFailure(API api, Result status) {
		// A message is added only when status.id406866189() is true; the API's id1986286646()
		// value and the status reason fill the translated template.
		if (status.id406866189()) {
			messages.add(uk.co.mivotor.seospider.i18n.Messages.translate("scheduling.invalid_tasks.unable_to_connect_api",
					api.id1986286646(), status.getReason()));
		}
	}
}
