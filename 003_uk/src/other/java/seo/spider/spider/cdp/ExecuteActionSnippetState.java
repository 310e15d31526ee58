/*
 * State that runs the configured ACTION custom JavaScript snippets in the tab and then moves to
 * AwaitScreenResizeState. With no action snippets it advances at once. Otherwise it starts a
 * timeout and runs the snippets on the context's executor, off the calling thread. On that path
 * only skipToNext advances the state.
 */
package seo.spider.spider.cdp;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.custom.javascript.CustomJavaScriptInfo;
import seo.spider.config.custom.javascript.CustomJavaScriptType;
import seo.spider.spider.render.cdp.snippet.SnippetEntry;
import seo.spider.spider.interception.handler.SnippetRunner;

class ExecuteActionSnippetState extends CdpRequestHandler {

    private static final Logger logger = LogManager.getLogger(ExecuteActionSnippetState.class);

    ExecuteActionSnippetState(InterceptionContext context) {
        super("CdpExecuteActionSnippetState", context);
    }

    @Override
    public final void execute() {
        List<SnippetEntry> actionSnippets = SnippetRunner.findSnippets(getContext(), CustomJavaScriptType.ACTION);
        if (actionSnippets.isEmpty()) {
            logMessage("Skipping Snippet Actions");
            advance();
        } else {
            // use the longest configured action timeout
            int timeoutMillis = getContext().getConfig().getCustomJavaScript().actionStream()
                    .mapToInt(CustomJavaScriptInfo::getActionTimeoutSecs)
                    .max()
                    .orElse(1) * 1000;

            getContext().startTimeout(timeoutMillis, "Action Snippet");

            // Snippets run one after another in list order on the executor thread.
            getContext().getExecutor().execute(() -> {
                for (SnippetEntry script : actionSnippets) {
                    try {
                        SnippetRunner.executeSnippet(script.getIndex(), script.getScript().getSource(), false, null, getContext().getTab().getRuntime(), 0);
                    } catch (Exception e) {
                        logger.error("Failed to execute JavaScript for snippet {}", script.getScript(), e);
                    }
                }
            });
        }
    }

    @Override
    public final void skipToNext() {
        advance();
    }

    private void advance() {
        transitionTo(new AwaitScreenResizeState(getContext()));
    }

}
