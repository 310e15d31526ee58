package uk.co.mivotor.ui.visualisations.state;

import uk.co.mivotor.ui.visualisations.ExportResult;

/**
 * Waiting for a JSON result to be returned from a JavaScript call on the visualisation.
 */
final class AwaitingJsonState extends BaseVisState {

    AwaitingJsonState(VisStateContext context) {
        super("VisAwaitingJsonState", context);
    }

    @Override
    public final void handleJsonResult(ExportResult result) {
        // The result is handed on first, and then the state becomes loaded; any further result
        // events are ignored until a new request is made.
        context.handleJsonResult(result);
        context.setState(new LoadedState(context));
    }
}
