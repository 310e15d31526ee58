/*
 * Supplies the Gemini-specific pieces of an AI prompts panel: the constructor passes the
 * superclass a title key, a models documentation link, a placeholder key, three values derived
 * from the shared Gemini provider and the value 100, then keeps the Gemini config taken from the
 * context. The overrides hand that one config to the superclass, create and store GeminiInfo
 * beans, and build row and tester objects. Both of those objects receive the same lazy api key
 * supplier and method references back into this panel, so they read the current key and call panel
 * methods when they run.
 */
package uk.co.mivotor.seospider.ui.crawl_config.a;

import java.util.Optional;
import java.util.function.Supplier;

import javafx.scene.control.Button;

import seo.spider.config.ai.AbstractAiConfig;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.gemini.GeminiInfo;
import seo.spider.config.ai.gemini.SpiderGeminiConfig;

/**
 * Prompt config panel for GEMINI.
 */
public final class GeminiPromptsConfig extends id406866189 {

	/** The Gemini AI provider */
	private static final uk.co.mivotor.seospider.api.ai.id1491090013<?> GEMINI_PROVIDER =
		uk.co.mivotor.seospider.api.ai.id896187477.id142006137();

	/** The spider configuration instance. */
	private final SpiderGeminiConfig config;

	/** Function to access the currently set api key. */
	private final Supplier<String> apiKeySupplier;

	/**
	 * Creates a new instance of the prompt config pane for AI.
	 *
	 * @param context A utility class to access the config pane context.
	 */
	public GeminiPromptsConfig(uk.co.mivotor.seospider.ui.crawl_config.id context) {
		super(context, "configuration.ai.prompts.title",
			id142006137("https://ai.google.dev/gemini-api/docs/models/gemini"),
			"configuration.ai.prompts.placeholder",
			new id(uk.co.mivotor.ui.id1986286646.id1986286646(GEMINI_PROVIDER),
				uk.co.mivotor.ui.id1986286646.id142006137(GEMINI_PROVIDER),
				uk.co.mivotor.ui.id1986286646.id185793919(GEMINI_PROVIDER)
			),
			100);
		config = context.id142006137().id1152718549();
		// Evaluated on each call rather than once, so a key changed after construction is still
		// the one used.
		apiKeySupplier =
			() -> uk.co.mivotor.seospider.api.c.id117210739.id1986286646(context.id185793919().id());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Optional<String> id406866189() {
		return Optional.of(seo.spider.e.id1986286646.id1879221382);
	}

	@Override
	protected AbstractAiConfig id185793919() {
		return config;
	}

	@Override
	protected int id1801461608() {
		return 100;
	}

	@Override
	protected void id1500234459() {
		config.id1986286646();
	}

	@Override
	protected uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list.id1434253325<GeminiInfo> id575491747() {
		return new uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list.id1434253325<>(
			2,
			id1986286646_3.id1986286646().id406866189().id().id185793919(),
			id234677204.id1986286646("gemini_presets"),
			GeminiInfo.class);
	}

	@Override
	protected id234677204 id1986286646(
		Button controlButton) {
		return new id1102471842(controlButton, this::id1986286646,
			apiKeySupplier, id1986286646_3.id142006137(),
			id1986286646_3.id1986286646());
	}

	@Override
	protected void id142006137(
		AbstractAiInfo bean) {
		// A bean of any other AbstractAiInfo type fails this cast with a ClassCastException.
		config.id1986286646((GeminiInfo) bean);
	}

	@Override
	protected AbstractAiInfo id1986286646(int type) {
		return new GeminiInfo(type);
	}

	@Override
	protected id1986286646 id1986286646(AbstractAiInfo aIinfo) {
		// The cast has the same rule: only a GeminiInfo can be passed here.
		return new id1152718549(
			(GeminiInfo) aIinfo, apiKeySupplier,
			id1986286646_3.id142006137(), id1986286646_3.id1986286646(),
			this::id1986286646, this::id142006137, this::id185793919,
			id185793919);
	}
}
