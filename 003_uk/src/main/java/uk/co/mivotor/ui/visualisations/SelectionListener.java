package uk.co.mivotor.ui.visualisations;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import uk.co.mivotor.ui.visualisations.config.VisConfigIo;

/**
 * Saves the settings of the current history entry when the settings popover stops showing,
 * then removes itself so this only happens once.
 */
final class SelectionListener implements ChangeListener<Boolean>
{
    private VisualisationWindow<?> host;

    SelectionListener(VisualisationWindow<?> host)
    {
        this.host = host;
    }

    @Override
    public final void changed(ObservableValue<? extends Boolean> observable,
                          Boolean oldValue, Boolean newValue)
    {
        // Reacts only to a change away from true; selection and other transitions are ignored.
        if (Boolean.TRUE.equals(oldValue))
        {
            VisualisationSearchState currentEntry;
            if ((currentEntry = host.history.getCurrent()) != null)
            {
                // Settings are saved only when a current history entry exists; with no history
                // nothing is written, but the listener is still removed.
                VisConfigIo.saveConfig(host.context.getProductDir(), currentEntry.getModel());
            }

            // Removing itself inside the callback makes this a one-shot save; registering it again
            // is needed for a later save.
            host.popOver.showingProperty().removeListener(this);
        }
    }
}
