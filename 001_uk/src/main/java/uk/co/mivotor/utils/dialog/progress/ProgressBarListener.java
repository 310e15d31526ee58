package uk.co.mivotor.utils.dialog.progress;

import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;

import uk.co.mivotor.utils.utils.Progress;

/**
 * Adds a panel with a progress bar and message to show the state of the running action.
 */
final class ProgressBarListener implements ProgressListener
{
    /**
     * Spacing between the label and the progress bar.
     */
    private static final int SPACING = 5;

    /**
     * The container is shown only while messages carry a bar progress.
     */
    private final Label progressLabel = new Label();
    private final ProgressBar progressBar = new ProgressBar(0.0);
    private final VBox container = new VBox(SPACING, progressLabel, progressBar);

    /**
     * Row and panel width are unused; the panel always goes in row 2 at width 450.
     */
    ProgressBarListener(final GridPane layout, final int row, final int panelWidth)
    {
        progressLabel.setWrapText(true);
        progressBar.setPrefWidth(450);

        // Hide for now...
        setContainerVisible(false);

        // Add to layout
        layout.add(container, 0, 2);
    }

    /**
     * Show progress when indicated.
     */
    @Override
    public final void onProgress(final Progress message)
    {
        // A message without bar progress hides the whole panel.
        message.getBarProgress().ifPresentOrElse(this::showProgress, () -> setContainerVisible(false));
    }

    /**
     * No cleanup
     */
    @Override
    public final void onClose()
    {
        // Do nothing
    }

    /**
     * Show the progress bar
     */
    private void showProgress(final Progress progress)
    {
        // Show the actual context.
        progressLabel.setText(progress.getMessage().orElse(""));

        // An indeterminate message keeps the previous bar value.
        if (progress.hasProgress())
        {
            progressBar.setProgress(progress.getProgressAsFloat());
        }

        // Show it
        setContainerVisible(true);
    }

    /**
     * Set to invisible and no space taken up
     *
     * @param visible
     */
    private void setContainerVisible(final boolean visible)
    {
        // Set both flags so it reserves or does not reserve space.
        container.setVisible(visible);
        // Unmanaged so the hidden panel takes no space in the grid.
        container.setManaged(visible);
    }

}
