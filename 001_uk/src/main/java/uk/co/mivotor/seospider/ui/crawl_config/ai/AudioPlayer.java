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

/**
 * For playing MP3 files.
 */
public final class AudioPlayer implements AiPresetView {

    /**
     * Plays an MP3 file with a play/pause button, a seek slider and an elapsed/total time label.
     */
    private final Node view;
    
    private MediaPlayer mediaPlayer;

    public AudioPlayer(Path audioFile) {
        mediaPlayer = null;

        // Initialize the media player with the audio file.
        Media audio = new Media(audioFile.toUri().toString());
        mediaPlayer = new MediaPlayer(audio);

        Glyph playIcon = IconFactory.createIcon(FontAwesome.Glyph.PLAY);

        Glyph pauseIcon = IconFactory.createIcon(FontAwesome.Glyph.PAUSE);

        // Button to toggle play/pause.
        Button playPauseBtn = new Button("", playIcon);

        // Slider to display and control playback progress.
        Slider progressSlider = new Slider();
        progressSlider.setMin(0);
        progressSlider.setValue(0);

        // Label to show current time and total time.
        Label timeLbl = new Label("0:00 / 0:00");

        // Handle play/pause toggle.
        playPauseBtn.setOnAction(event -> {
            // Any status other than PLAYING, such as paused, stopped or ready, starts playback.
            if (mediaPlayer.getStatus() == MediaPlayer.Status.PLAYING) {
                mediaPlayer.pause();
                playPauseBtn.setGraphic(playIcon);
            } else {
                mediaPlayer.play();
                playPauseBtn.setGraphic(pauseIcon);
            }
        });

        // Update slider and time label as media plays.
        mediaPlayer.currentTimeProperty().addListener((obs, oldTime, newTime) -> {
            // While the user drags the slider, playback updates are ignored so the thumb is not
            // pulled away from the pointer.
            if (!progressSlider.isValueChanging()) {
                progressSlider.setValue(newTime.toSeconds());
                // Before the media is ready the total duration may be unknown, so the label can
                // show an odd total until then.
                Duration totalDuration = mediaPlayer.getTotalDuration();
                timeLbl.setText(formatTime(newTime) + " / " + formatTime(totalDuration));
            }
        });

        // When media is ready, set the slider maximum to the total duration.
        mediaPlayer.setOnReady(() -> progressSlider.setMax(mediaPlayer.getTotalDuration().toSeconds()));

        // When the user releases the slider, seek the media to the new value.
        progressSlider.setOnMouseReleased(event -> mediaPlayer.seek(javafx.util.Duration.seconds(progressSlider.getValue())));

        // Reset the play button when playback ends.
        Runnable onEnd = () -> {
            // Stopping rewinds to the start, so the next press plays from the beginning.
            mediaPlayer.stop();
            progressSlider.setValue(0);
            playPauseBtn.setGraphic(playIcon);
        };

        mediaPlayer.setOnEndOfMedia(onEnd);

        // Layout for player controls.
        HBox controls = new HBox(10, playPauseBtn, progressSlider, timeLbl);
        controls.setPadding(new Insets(20));
        controls.setAlignment(Pos.CENTER);
        HBox.setHgrow(progressSlider, Priority.ALWAYS);

        this.view = controls;
    }
    
    @Override
    public final Node getView() {
        return view;
    }

    @Override
    public final void refresh() {
        // Stop playback when closing.
        mediaPlayer.stop();
        // The player is disposed after this, so this object is not usable afterwards.
        mediaPlayer.dispose();
    }

    @Override
    public final void clear() {
        mediaPlayer.play();
    }

    // Helper method to format time in mm:ss.
    private static String formatTime(Duration duration) {
        // Minutes are not wrapped at an hour; 3725 seconds gives 62:05.
        int minutes = (int) duration.toMinutes();
        // Fractions are truncated; 65.9 seconds gives 1:05.
        int seconds = (int) (duration.toSeconds() % 60);
        return String.format("%d:%02d", minutes, seconds);
    }
}
