/*
 * Runs one AI test request for a crawled page and shows the outcome in an AiResponseView. finish
 * takes the provider's api client and runs the test on the crawl data with the AI settings. It
 * then uses runOnFxThread to clear the view, fetch the provider's PromptResult and tag that result
 * with the request's prompt index. Last, it shows either a labelled error line or the result
 * content.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.ai.AiInfo;

import uk.co.mivotor.seospider.api.ai.AiApiClient;
import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ai.PromptResult;
import uk.co.mivotor.seospider.api.queue.AiRequest;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.utils.utils.StoppableFxTask;

/**
 * Takes a prompt and submits an AI request using it on a crawl data instance.
 *
 * @param <I> {@link AiInfo}
 */
final class AiTesterRequestTask<I extends AiInfo<I>> extends StoppableFxTask
{
    /**
     * Logs only failed test results, at warn level.
     */
    private final static Logger LOG = LogManager.getLogger(AiTesterRequestTask.class);

    private final AiProvider<I> client;
    private final AiResponseView view;
    private final AbstractCacheableData crawlData;
    private final String prompt;
    private final I aiInfo;

    AiTesterRequestTask(
        AiProvider<I> client,
        AiResponseView view,
        AbstractCacheableData crawlData,
        String prompt,
        I aiInfo
    )
    {
        this.client = client;
        this.view = view;
        this.crawlData = crawlData;
        this.prompt = prompt;
        this.aiInfo = aiInfo;
    }

    @Override
    public final void finish()
    {
        //apply the test apiKey
        AiApiClient tester = client.getConfigStore();
        tester.setApiKey(prompt);

        //run test
        AiRequest req = tester.runTest(crawlData, aiInfo);

        //show result
        runOnFxThread(() -> 
        {
            view.clear();

            PromptResult result = client.testConnection();
            // Copying the request's prompt index ties the result to the prompt that produced it.
            result.setPromptIdx(req.getPromptIdx());

            if(result.isError())
            {
                // Error text is prefixed with the request name. For example, a request named Alt
                // Text whose result content is Invalid key gives "Alt Text - Invalid key".
                String errorMessage = req.getName() + " - " + result.getContent();
                view.appendText(errorMessage);
                LOG.warn("AiTesterRequestTask failed. {}", errorMessage);
            }
            else
            {
                view.setText(result.getContent());
            }
        });
    }
}
