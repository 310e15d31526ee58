/*
 * Shows a preset host's content in a pop-over anchored to the host's owner node, and registers
 * itself as the host's listener so the host can show or hide it. The pop-over is built once in the
 * constructor and closes when Escape is pressed.
 */
package uk.co.mivotor.utils.presets_list;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.util.Duration;

import org.controlsfx.control.PopOver.ArrowLocation;

import uk.co.mivotor.analyser.user_agent.UserAgentPresetHost;
import uk.co.mivotor.utils.W.b.PopOverView;

public final class PresetPopOver<T extends Preset> {

    private final PopOverView popOver;
    private final PresetHost<T> host;

    public PresetPopOver(UserAgentPresetHost host) {
        this.host = (PresetHost<T>) host;
        this.host.setListener(new PopOverHostListener(this));
        popOver = createPopOver();
    }

    /**
     * Delays showing by 100 ms through a one-shot timeline, so the call runs later on the JavaFX
     * thread rather than inside the current event.
     */
    public final void show() {
        final var timer = new Timeline(
                new KeyFrame(Duration.millis(100), event -> popOver.show(host.getOwnerNode())));
        timer.play();
    }

    public final void hide() {
        popOver.hide();
    }

    private PopOverView createPopOver() {
        final var popOver = new PopOverView(host.getContentNode());
        popOver.setArrowLocation(ArrowLocation.BOTTOM_CENTER);
        popOver.addEventHandler(KeyEvent.KEY_PRESSED, e -> {
            if (e.getCode() == KeyCode.ESCAPE) {
                popOver.hide();
            }
        });
        return popOver;
    }

}
