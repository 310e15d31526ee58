/*
 * Small audio player pane for a file path, made of a play/pause button, a seek slider and an
 * elapsed/total time label, all driven by one JavaFX MediaPlayer. Playback time updates move the
 * slider and label, and releasing the mouse on the slider seeks. Reaching the end stops playback
 * and resets the controls. id142006137 stops and disposes the player, so the pane cannot play
 * afterwards.
 */
package uk.co.mivotor.seospider.ui.crawl_config.a;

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

public final class MediaPlayerPane implements id247932021 {

	private final Node pane;
	private MediaPlayer player = null;

	public MediaPlayerPane(final Path audioPath) {
		// Media takes a URI string, so the path is converted with toUri.
		final Media media = new Media(audioPath.toUri().toString());
		player = new MediaPlayer(media);
		final MediaPlayerPane self = this;
		final Glyph play = uk.co.mivotor.utils.V.e.id.id1986286646(FontAwesome.Glyph.PLAY);
		final Glyph pause = uk.co.mivotor.utils.V.e.id.id1986286646(FontAwesome.Glyph.PAUSE);
		final Button playPauseButton = new Button("", play);
		final Slider slider = new Slider();
		// The slider's maximum is set only once the player is ready; until then it keeps the
		// Slider default.
		slider.setMin(0);
		slider.setValue(0);
		final Label timeLabel = new Label("0:00 / 0:00");
		playPauseButton.setOnAction(event -> {
			// Pauses only when the player is PLAYING; any other status, such as READY, PAUSED or
			// STOPPED, starts playback.
			if (self.player.getStatus() == MediaPlayer.Status.PLAYING) {
				self.player.pause();
				playPauseButton.setGraphic(play);
			} else {
				self.player.play();
				playPauseButton.setGraphic(pause);
			}
		});
		self.player.currentTimeProperty().addListener((observable, oldValue, newValue) -> {
			// Leave the slider alone while the user is dragging it
			if (!slider.isValueChanging()) {
				final double current = newValue.toSeconds();
				final Duration maxDuration = self.player.getTotalDuration();
				slider.setValue(current);
				timeLabel.setText(formatTime(newValue) + " / " + formatTime(maxDuration));
			}
		});
		// The total duration is only known once the media is ready, so the slider's range is set
		// here.
		self.player.setOnReady(() -> slider.setMax(self.player.getTotalDuration().toSeconds()));
		// Seeking happens only on mouse release, so dragging does not seek at every step.
		slider.setOnMouseReleased(event -> {
			final Duration value = Duration.seconds(slider.getValue());
			self.player.seek(value);
		});
		// stop rewinds the player to the start, and the slider and icon are reset to match, so the
		// next press plays from the beginning.
		final Runnable endOfMedia = () -> {
			self.player.stop();
			slider.setValue(0);
			playPauseButton.setGraphic(play);
		};
		self.player.setOnEndOfMedia(endOfMedia);
		final HBox box = new HBox(10, playPauseButton, slider, timeLabel);
		box.setPadding(new Insets(20));
		box.setAlignment(Pos.CENTER);
		HBox.setHgrow(slider, Priority.ALWAYS);
		pane = box;
	}

	@Override
	public Node id1986286646() {
		return pane;
	}

	@Override
	public void id142006137() {
		player.stop();
		player.dispose();
	}

	@Override
	public void id185793919() {
		player.play();
	}

	/**
	 * Minutes are not wrapped into hours: 125 seconds gives 2 and 5, so "2:05", and 3725 seconds
	 * gives "62:05".
	 */
	private static String formatTime(final Duration duration) {
		final int minutes = (int) duration.toMinutes();
		final int seconds = (int) (duration.toSeconds() % 60);
		return String.format("%d:%02d", minutes, seconds);
	}

}
