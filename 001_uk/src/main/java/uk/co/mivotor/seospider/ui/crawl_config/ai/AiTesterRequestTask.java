/*
 * Runs one test prompt and shows its outcome in a ConfigPanel. perform builds an AiApiClient
 * around the provider and sends the test prompt for the given data source and AiInfo. The view is
 * then updated inside a runOnFxThread callback. The response is parsed into the provider's own
 * PromptResult type, and the task either shows the content as the title or shows a
 * code-plus-message hint and logs a warning.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.ai.AiInfo;
import uk.co.mivotor.seospider.api.ai.AiApiClient;
import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ai.PromptResult;
import uk.co.mivotor.seospider.api.outcome.ApiResponse;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.utils.AbstractCancellableTask;

class AiTesterRequestTask<I extends AiInfo<I>> extends AbstractCancellableTask {


    private static final Logger LOG = LogManager.getLogger(AiTesterRequestTask.class);

    private final AiProvider<I> client;

    private final ConfigPanel view;

    private final AbstractLink dataSource;

    private final String prompt;

    private final I aiInfo;


    AiTesterRequestTask(AiProvider<I> client, ConfigPanel view, AbstractLink dataSource, String prompt,
                        I aiInfo) {
        this.client = client;
        this.view = view;
        this.dataSource = dataSource;
        this.prompt = prompt;
        this.aiInfo = aiInfo;
    }

    @Override
    public final void perform() {
        AiApiClient api = new AiApiClient<>(client);
        api.setApiKey(prompt);
        ApiResponse response = api.runTestPrompt(dataSource, aiInfo);
        // The view is only touched inside this callback, after the blocking request has returned,
        // as JavaFX requires scene changes on its application thread.
        runOnFxThread(() -> {
            view.reset();
            PromptResult promptResult = client.newPromptResult();
            // newPromptResult lets each provider supply its own result type for parsing the
            // response text.
            promptResult.fromJson2(response.getErrorMessage());
            if (!promptResult.isError()) {
                view.setTitle(promptResult.getContent());
            } else {
                // A response code of 401 with content "Invalid key" gives the hint "401 - Invalid
                // key".
                String errorMsg = response.responseCode() + " - " + promptResult.getContent();
                view.setHint(errorMsg);
                LOG.warn("AiTesterRequestTask failed. {}", errorMsg);
            }
        });
    }
}
