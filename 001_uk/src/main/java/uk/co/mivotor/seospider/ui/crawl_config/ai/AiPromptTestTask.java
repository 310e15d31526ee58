/*
 * Runs one AI prompt test. perform asks the tester's crawl store to fetch the configured URL with
 * the given spider config. Because this task is its ResultCallback, the store reports back through
 * onResult or onError, and both move their work onto the FX thread before touching any control.
 * For a usable page, onResult builds the prompt, shows it in the content area and hands an
 * AiTesterRequestTask to the tester's executor; a failure goes to onError, which shows a modal
 * warning. Both paths end by re-enabling the address bar and the run button.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.util.Objects;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AiInfo;

import uk.co.mivotor.seospider.oneshot.ResultCallback;
import uk.co.mivotor.seospider.api.ai.AbstractAiProvider;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.ui.dialog.alerts.AlertDialogs2;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.utils.AbstractCancellableTask;
import uk.co.mivotor.utils.utils.ValidationResult;

final class AiPromptTestTask extends AbstractCancellableTask
    implements ResultCallback {

    private final SpiderConfigPersistableState config;
    private final String testName;
    private final AiInfo aiInfo;
    private final String url;

    /**
     * Tester whose crawl store, provider, views, executor and controls this task reads and
     * updates; it is set once in the constructor and must not be null.
     */
    private AiPromptTester tester;

    AiPromptTestTask(final AiPromptTester tester, final SpiderConfigPersistableState config,
        final String testName, final AiInfo aiInfo, final String url ) {

        super();

        this.tester = Objects.requireNonNull(tester);
        this.config = config;
        this.testName = testName;
        this.aiInfo = aiInfo;
        this.url = url;
    }

    @Override
    public final void perform() {
        AiPromptTester.log.info("AiTextPromptTester about to crawl {}", tester.addressBar.getText());
        // Passes this task as the callback, so the outcome arrives later through onResult or
        // onError rather than as a return value.
        tester.crawlStore.start(this.url, this.config, this);
    }

    // -- Implementation of `ResultCallback`

    @Override
    public final void onResult(final AbstractLink result) {

        runOnFxThread(() -> {

            // Both validations run up front, but only the first failing check in the chain below
            // supplies the message.
            final ValidationResult requestValidation = AbstractAiProvider.validateRequest(result, aiInfo, tester.provider);
            final ValidationResult configValidation = AbstractAiProvider.validateConfig(result, aiInfo, tester.provider);

            String message = "";

            // A missing response takes priority. For example, URL "https://example.com/a" with text
            // "Not Found" gives "https://example.com/a - Not Found".
            if (!DataChecks.isStatus2xx((PageRecord) result)) {
                // Reached only for pages without a 2xx status; the cast in the check requires a
                // PageRecord. A null or blank status text leaves only the URL in the message.
                String respMessage = message + result.getUrl();
                final var statusText = result.getLang();

                if ((statusText != null) && !statusText.isBlank()) {
                    respMessage += " - " + statusText;
                }

                message = Messages.translate("configuration.ai.tester.non_success_response_code",
                    result.getStatusCode(), respMessage);

            } else if (requestValidation.isInvalid()) {
                message = requestValidation.getMessage();
            } else if (configValidation.isInvalid()) {
                message = configValidation.getMessage();
            }

            // A blank message means every check passed. Otherwise onError posts its own FX task,
            // and the return stops a prompt from being built for a failed page.
            if (!message.isBlank()) {
                onError(message);
                return;
            }

            String data;

            // A blank prompt means the page had nothing to send, so no request is made and the
            // content area shows a translated notice instead.
            if (!(data = aiInfo.getPromptType().buildPrompt(aiInfo, result)).isBlank()) {
                tester.responseView.setFlag(Messages.translate("configuration.ai.tester.sending_ai_request",
                    tester.provider.getName()), true);
                // The request task gets the tester's provider and response view, the crawled page,
                // the test name and the AI info.
                var requestTask = new AiTesterRequestTask<>(tester.provider, tester.responseView, result, testName, aiInfo);
                tester.executor.execute(() -> requestTask);

            } else {
                data = Messages.translate("configuration.ai.tester.no_content_found");
            }

            tester.contentArea.setText(data);
            tester.contentArea.showOutput();
            restoreControls();
        });
    }

    @Override
    public final void onError(final String message) {

        runOnFxThread(() -> {
            AiPromptTester.log.warn("AiTextPromptTester get SpiderUrl failed. {}", message);

            final var parent = FxThreads.findOwnerWindow(tester.root);

            AlertDialogs2.showAndWait(parent, Messages.translate("configuration.ai.tester.warning_dialog.title"), message);
            tester.contentArea.showOutput();
            restoreControls();
        });
    }

    private void restoreControls() {
        tester.addressBar.setDisable(false);
        tester.runButton.setDisable(false);
    }
}
