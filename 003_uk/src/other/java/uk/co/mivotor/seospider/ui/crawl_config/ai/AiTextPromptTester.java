/*
 * Tests an AI prompt against one URL. finish hands the URL and spider config to the pane's
 * one-shot runner, with this object as callback, and the runner replies through onResult or
 * onError. onResult runs on the FX thread. It checks the page status and then the provider's item
 * and AI-settings checks, and on the first failure it goes to onError, which logs the message,
 * shows a warning dialog and hides the response view. If every check passes, it builds the prompt
 * text from the page, shows that text and may queue an AiTesterRequestTask. Both paths end by
 * enabling the URL and prompt fields.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AiInfo;

import uk.co.mivotor.seospider.api.ai.AbstractAiProvider;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.LinkRecord;
import uk.co.mivotor.seospider.data.StatusCodes;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.oneshot.ResultCallback;
import uk.co.mivotor.utils.ui.common.dialogs.Dialogs;
import uk.co.mivotor.utils.ui.window.WindowUtils;
import uk.co.mivotor.utils.utils.StoppableFxTask;
import uk.co.mivotor.utils.utils.Verdict;

/**
 * Submits a one shot scrape request and on result takes the crawled data to be used in {@link 
 * AiTesterRequestTask}
 */
final class AiTextPromptTester extends StoppableFxTask implements ResultCallback
{
    /**
     * The tester pane whose runner, provider, views, request queue and input fields this class
     * reads and drives.
     */
    private AiPromptTesterPane panel;
    private final SpiderConfigPersistableState state;
    private final String prompt;
    private final AiInfo aiInfo;
    private final String url;

    AiTextPromptTester(
        AiPromptTesterPane panel,
        SpiderConfigPersistableState state,
        String prompt,
        AiInfo aiInfo,
        String url
    )
    {
        this.panel = panel;
        this.state = state;
        this.prompt = prompt;
        this.aiInfo = aiInfo;
        this.url = url;
    }

    @Override
    public final void finish()
    {
        AiPromptTesterPane.LOG.info("AiTextPromptTester about to crawl {}", panel.urlField.getText());

        panel.oneShotRunner.run(url, state, this);
    }

    @Override
    public final void onResult(AbstractCacheableData data)
    {
        runOnFxThread(() -> 
        {
            Verdict v = AbstractAiProvider.validateItem(data, aiInfo, panel.provider);
            // Both verdicts are computed up front, but only the first failing check in the chain
            // below supplies the message.
            Verdict c = AbstractAiProvider.checkAiInfo(data, aiInfo, panel.provider);
            
            String errorMessage = "";
            // Checks run in order: a non-2xx status first, then item validation, then the
            // AI-settings check. For example, a 404 page with lang en gets the message formatted
            // from 404 and "url - en". The cast means the data must be a LinkRecord, or a
            // ClassCastException is thrown.
            if(!StatusCodes.isStatus2xx((LinkRecord) data))
            {
                //build url error message
                errorMessage += data.getUrl();

                String lang = data.getLang();
                if(lang != null && !lang.isBlank())
                {
                    errorMessage += " - " + lang;
                }

                errorMessage = Messages.format(
                    "configuration.ai.tester.non_success_response_code", 
                    data.getStatusCode(),
                    errorMessage
                );
            }
            else if(v.isFailed())
            {
                errorMessage = v.getDetail();
            }
            else if(c.isFailed())
            {
                errorMessage = c.getDetail();
            }

            // A blank message means every check passed. On failure the method returns early, so no
            // request is queued and onError enables the fields instead.
            if(!errorMessage.isBlank())
            {
                onError(errorMessage);
                return;
            }

            //build prompt
            String builtPrompt = aiInfo.getProvider().buildPrompt(aiInfo, data);
            // A blank built prompt means the page gave nothing to send. The placeholder text is
            // shown instead, and no AI request is queued.
            if(builtPrompt.isBlank())
            {
                builtPrompt = Messages.get("configuration.ai.tester.no_content_found");
            }
            else
            {
                //show sending request to message
                panel.statusView.showMessage(
                    Messages.format("configuration.ai.tester.sending_ai_request", panel.provider.getName()), 
                    true
                );

                //run AI test
                AiTesterRequestTask<?> task = new AiTesterRequestTask<>(
                   panel.provider, 
                   panel.statusView, 
                   data, 
                   prompt, 
                   aiInfo
                );
                // The queue gets a supplier that returns this already-built task.
                panel.requestQueue.submit(() -> task);
            }
            
            // The response view shows either the built prompt or the placeholder.
            panel.responseView.setText(builtPrompt);
            panel.responseView.onHide();

            enableInputs();
        });
    }

    @Override
    public final void onError(String errorMessage)
    {
        runOnFxThread(() -> 
        {
            AiPromptTesterPane.LOG.warn("AiTextPromptTester get SpiderUrl failed. {}", errorMessage);

            Dialogs.showWarning(
                WindowUtils.getWindow(panel.owner),
                Messages.get("configuration.ai.tester.warning_dialog.title"),
                errorMessage
            );

            panel.responseView.onHide();

            enableInputs();
        });
    }

    /**
     * Called at the end of both the success path and the error path.
     */
    private void enableInputs()
    {
        panel.urlField.setDisable(false);
        panel.promptField.setDisable(false);
    }
}
