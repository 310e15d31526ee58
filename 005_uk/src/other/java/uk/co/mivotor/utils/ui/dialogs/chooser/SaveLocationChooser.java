package uk.co.mivotor.utils.ui.dialogs.chooser;

import java.util.Optional;

import javafx.stage.Window;

import uk.co.mivotor.utils.savelocation.SaveLocationData;

/** A {@code FileChooser} combined with the ability to select a save folder name. */
public interface SaveLocationChooser {

    /**
     * Shows the file save dialog and returns the file chosen by the user if the file is saved.
     *
     * @param ownerWindow the {@code ownerWindow}
     * @return the selected file
     */
    Optional<SaveLocationData> show(Window ownerWindow);

    /**
     * Whether or not to open the file after save.
     *
     * @return whether to open the file after save
     */
    boolean getOpenFileAfterSave();
}
