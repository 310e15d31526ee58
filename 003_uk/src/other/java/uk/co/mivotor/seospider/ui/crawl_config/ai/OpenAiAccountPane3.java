/*
 * Wraps one OpenAI account pane, built in the constructor, in a config section. Activating the
 * section and restoring persisted state both push the API's current key hint into that pane.
 * createEditor returns that same pane whatever source it is given.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import seo.spider.config.SpiderConfigPersistableState;

import uk.co.mivotor.seospider.api.AbstractApiConnection;
import uk.co.mivotor.seospider.api.openai.OpenAiApi;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.api.AbstractApiConnectionPanel;
import uk.co.mivotor.seospider.ui.crawl_config.api.ConfigSection;

public final class OpenAiAccountPane3 extends ConfigSection {

    private final OpenAiAccountPane2 accountPane;

    public OpenAiAccountPane3(ConfigContext context, OpenAiApi api) {
        super(context, "configuration.openai.account.intro", api);
        accountPane = new OpenAiAccountPane2(api);
    }

    @Override
    protected final void onActivate() {
        refreshAccount();
    }

    @Override
    protected final void onRestore(SpiderConfigPersistableState state) {
        refreshAccount();
    }

    private void refreshAccount() {
        // The hint is re-read from the API on each call, so the pane reflects a key changed since
        // the last refresh.
        accountPane.onApiKeyChanged(((OpenAiApi) api).getApiKeyHint());
    }

    @Override
    protected final AbstractApiConnectionPanel createEditor(AbstractApiConnection source) {
        // The source is not used; the one pane built in the constructor is returned every time.
        return accountPane;
    }
}
