package uk.co.mivotor.seospider.ui.crawl_config.a;

/**
 * A panel for anthropic api account configuration
 */
public final class AnthropicAccountPanelFactory extends uk.co.mivotor.seospider.ui.crawl_config.c.id {
	/**
	 * ctor.
	 *
	 * @param context config context used when building the panel
	 * @param api the relevant api
	 */
	public AnthropicAccountPanelFactory(uk.co.mivotor.seospider.ui.crawl_config.id context,
		uk.co.mivotor.seospider.api.anthropic.id499292051 api) {
		super(context, "configuration.anthropic.account.intro", api);
	}

	@Override
	protected uk.co.mivotor.seospider.ui.crawl_config.c.id234677204 id1986286646(
		uk.co.mivotor.seospider.api.id1575318163 apiProvider) {
		// The cast assumes this factory is only ever given the Anthropic api; any other provider
		// throws ClassCastException here.
		uk.co.mivotor.seospider.api.anthropic.id499292051 api = (uk.co.mivotor.seospider.api.anthropic.id499292051) apiProvider;
		return new AnthropicAccountConfig(api);
	}
}
