package uk.co.mivotor.seospider.ui.crawl_config.ai;

import uk.co.mivotor.seospider.api.AbstractApiConnector;
import uk.co.mivotor.seospider.api.ollama.OllamaProvider;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.api.AbstractApiAccountPane;
import uk.co.mivotor.seospider.ui.crawl_config.api.AccountConfigTab;

/**
 * Account page for Ollama.
 */
public final class OllamaSettingsSection extends AccountConfigTab<AbstractApiConnector> {

    /**
     * A single instance that every createAccountView call returns, whatever connector it is given.
     */
    private final OllamaAccountPanel accountPanel;

    /**
     * The account panel is built once and handed out on every connect; onConfirm is passed through
     * to it.
     */
    public OllamaSettingsSection(CrawlConfigContext context, final OllamaProvider provider, Runnable onConfirm) {
        super(context, "configuration.ollama.account.intro", provider);
        // Built after super, from the provider given here rather than from the connector later
        // passed to createAccountView.
        accountPanel = new OllamaAccountPanel(provider, onConfirm);
    }

    @Override protected final AbstractApiAccountPane createAccountView(AbstractApiConnector connector) {
        // The connector is cast to OllamaProvider, so a different connector type throws
        // ClassCastException here.
        OllamaProvider ollamaProvider = (OllamaProvider) connector;
        return accountPanel;
    }
}
