/*
 * Wraps a JavaFX MediaPlayer for a file path in a row with a play/pause button, a seek slider and
 * an elapsed/total time label. The player's current-time listener drives the slider and label, and
 * the slider sends seeks back to the player on mouse release. The end-of-media handler rewinds the
 * controls. The single player field is shared by all of these handlers and by refresh and reset.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.nio.file.Path;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Slider;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.media.Media;
import javafx.scene.media.MediaPlayer;
import javafx.util.Duration;

import org.controlsfx.glyphfont.FontAwesome;
import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.utils.icons.IconFactory;

public final class MediaPlayerPane implements PaneItem {

    private final Node node;

    private MediaPlayer player = null;

    public MediaPlayerPane(final Path path) {
        // The path is turned into a file URI string, the form the Media constructor takes.
        final Media media = new Media(path.toUri().toString());

        player = new MediaPlayer(media);

        final Glyph playGlyph = IconFactory.createIcon(FontAwesome.Glyph.PLAY);

        final Glyph pauseGlyph = IconFactory.createIcon(FontAwesome.Glyph.PAUSE);

        final Button playButton = new Button("", playGlyph);

        // The slider works in seconds; its maximum is only set once the player reports it is
        // ready.
        final Slider slider = new Slider();
        slider.setMin(0.0);
        slider.setValue(0.0);

        final Label timeLabel = new Label("0:00 / 0:00");

        playButton.setOnAction(e -> {
            // Any status other than PLAYING, such as paused, stopped or ready, starts playback.
            if (player.getStatus() == MediaPlayer.Status.PLAYING) {
                player.pause();
                playButton.setGraphic(playGlyph);
            }
            else {
                player.play();
                playButton.setGraphic(pauseGlyph);
            }
        });

        player.currentTimeProperty().addListener((observable, oldValue, newValue) -> {
            // While the user drags the thumb, playback updates are skipped so they do not pull the
            // thumb away from the pointer.
            if (!slider.isValueChanging()) {
                slider.setValue(newValue.toSeconds());

                final Duration total = player.getTotalDuration();

                timeLabel.setText(formatTime(newValue) + " / " + formatTime(total));
            }
        });

        player.setOnReady(() -> {
            slider.setMax(player.getTotalDuration().toSeconds());
        });

        slider.setOnMouseReleased(event -> {
            // Seeks once when the click or drag ends, using the slider's value in seconds.
            player.seek(Duration.seconds(slider.getValue()));
        });

        final Runnable endOfMedia = () -> {
            // Stopping returns the player to the start, so the slider and button are reset to
            // match.
            player.stop();
            slider.setValue(0.0);
            playButton.setGraphic(playGlyph);
        };

        player.setOnEndOfMedia(endOfMedia);

        final HBox box = new HBox(10.0, playButton, slider, timeLabel);

        box.setPadding(new Insets(20.0));
        box.setAlignment(Pos.CENTER);

        HBox.setHgrow(slider, Priority.ALWAYS);

        node = box;
    }

    @Override
    public final Node getNode() {
        return node;
    }

    @Override
    public final void refresh() {
        // Stops playback and then calls dispose to free the player's media resources.
        player.stop();
        player.dispose();
    }

    @Override
    public final void reset() {
        player.play();
    }

    private static String formatTime(final Duration duration) {
        // Minutes are not wrapped at an hour, and fractions of a second are dropped: for example,
        // 3725.8 seconds gives 62 minutes and 5 seconds, shown as 62:05.
        final int minutes = (int) duration.toMinutes();
        final int seconds = (int) (duration.toSeconds() % 60);
        return String.format("%d:%02d", minutes, seconds);
    }
}
