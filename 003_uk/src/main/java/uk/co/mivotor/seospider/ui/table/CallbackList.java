package uk.co.mivotor.seospider.ui.table;

import java.util.ArrayList;
import java.util.List;

import uk.co.mivotor.utils.functions.VoidCallback;

/**
 * A list of {@link VoidCallback}s to run all at once.
 */
public final class CallbackList {
    /**
     * Run in the order the callbacks were added. Nothing is ever removed.
     */
    private List<VoidCallback> callbacks = new ArrayList<>();

    public final void add(VoidCallback callback) {
        callbacks.add(callback);
    }

    public final void runAll() {
        callbacks.forEach(VoidCallback::call);
    }
}
