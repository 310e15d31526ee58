/*
 * Waits for the JSON result; when it arrives, the result goes to the context and the state becomes
 * loaded, where JSON can be requested again.
 */
package uk.co.mivotor.ui.visualisations.state;

import uk.co.mivotor.ui.visualisations.JsonResponse;

/**
 * Awaiting the JSON result
 */
final class AwaitingJsonState extends BaseVisState {

    AwaitingJsonState(VisualisationContext context) {
        super("VisAwaitingJsonState", context);
    }

    @Override
    public final void handleJsonResult(JsonResponse result) {
        context.handleJsonResult(result);
        context.setState(new LoadedState(context));
    }

}
