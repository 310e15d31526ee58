package uk.co.mivotor.seospider.scheduler.account;

import uk.co.mivotor.seospider.scheduler.ApiTaskData;
import uk.co.mivotor.utils.ui.LabelFunction;
import uk.co.mivotor.utils.utils.AbstractCancellableTask;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * Checks one API task of an {@link ApiStatusPane} off the FX thread, then shows the result in the
 * pane in place of its progress indicator. A check that is cancelled shows nothing.
 */
final class ConfigNode extends AbstractCancellableTask {

    private final ApiStatusPane<?> pane;

    ConfigNode(final ApiStatusPane<?> pane) {
        this.pane = pane;
    }

    @Override
    public void perform() {
        final ValidationResult result = validate(pane);
        // The pane is updated on the FX thread, the only thread allowed to change its controls.
        // The status node replaces the progress indicator only once its state and message are set.
        runOnFxThread(() -> {
            pane.statusHelper.apply(result);
            pane.statusHelper.setEnabled(true);
            pane.message.set(result.getMessage());
            pane.setContent(pane.statusHelper.getNode());
        });
    }

    /**
     * The check may reach the API's server, which is why it runs on the worker; with no label
     * function bound (the API was unticked) there is nothing to check and the task counts as valid.
     */
    private static <T> ValidationResult validate(final ApiStatusPane<T> pane) {
        final LabelFunction<ApiTaskData<T>> listener = pane.listener;
        return listener == null ? ValidationResult.valid() : listener.apply(pane.task);
    }
}
