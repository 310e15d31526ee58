/*
 * Shows the owner's content in a pop-over whose arrow sits at the bottom centre, anchored to the
 * owner's node, and Escape or hide() closes it. The constructor also registers an adapter around
 * this handler as the owner's busy indicator.
 */
package uk.co.mivotor.utils.presets_list;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.util.Duration;

import org.controlsfx.control.PopOver;


public final class PresetPopupHandler<T extends Preset>
{
    private final uk.co.mivotor.utils.ui.components.PopOver popOver;
    private final PresetsListPanel<T> owner;

    public PresetPopupHandler(PresetsListPanel<T> owner)
    {
        this.owner = owner;
        this.owner.setBusyIndicator(new BusyIndicatorAdapter(this));

        uk.co.mivotor.utils.ui.components.PopOver popOver = new uk.co.mivotor.utils.ui.components.PopOver(this.owner.getContent());
        popOver.setArrowLocation(PopOver.ArrowLocation.BOTTOM_CENTER);
        popOver.addEventHandler(KeyEvent.KEY_PRESSED, (KeyEvent event) -> {
            if (event.getCode() == KeyCode.ESCAPE)
            {
                popOver.hide();
            }
        });
        this.popOver = popOver;
    }

    public final void showDelayed()
    {
        // The one-shot Timeline shows the pop-over 100 ms later on the JavaFX thread, and a hide()
        // in between does not cancel it.
        new Timeline(new KeyFrame(Duration.millis(100), event -> popOver.show(owner.getNode()))).play();
    }

    public final void hide()
    {
        popOver.hide();
    }
}
