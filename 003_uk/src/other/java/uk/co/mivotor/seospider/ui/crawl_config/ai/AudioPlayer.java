/*
 * Plays a raw PCM audio file and shows a play/stop button beside an elapsed/total time label.
 * Playback itself runs as a PcmPlaybackTask on a single named worker. reset cancels any running
 * task and submits a new one, while stopPlayback cancels it and closes the audio line. The playing
 * flag and the line field are shared between the UI and that task.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javafx.application.Platform;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.SourceDataLine;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.FontAwesome;
import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.utils.glyph.FontAwesomeGlyphs;
import uk.co.mivotor.utils.utils.NamedWorker;

public class AudioPlayer implements PaneItem {

	static final Logger logger = LogManager.getLogger(AudioPlayer.class);

	// UI
	private final BorderPane pane = new BorderPane();

	// Player
	private final NamedWorker worker = new NamedWorker("AiPcmMediaPlayer");
	private final Button playButton;
	private final Label timeLabel = new Label("");
	/**
	 * Volatile because the flag is read on the UI thread but may be changed from the playback
	 * worker.
	 */
	volatile boolean playing = false;
	private final long durationSeconds;

	// File
	final Path file;

	// PCM
	final AudioFormat format;
	/**
	 * Audio output line, left null until playback opens one; stopPlayback stops and closes it when
	 * present.
	 */
	SourceDataLine line;

	@SneakyThrows
	public AudioPlayer(Path file) {
		if (!Files.exists(file) || !Files.isReadable(file)) {
			throw new FileNotFoundException("Cannot read audio file: " + file);
		}
		final long fileSize = Files.size(file);
		if (fileSize == 0) {
			throw new IOException("Empty File");
		}
		this.file = file;
		// 24 kHz, 16 bit, mono, signed, little endian
		format = new AudioFormat(24000.0F, 16, 1, true, false);
		final float frameRate = format.getFrameRate();
		final int frameSize = format.getFrameSize();
		// Integer division truncates: frames are 2 bytes at 24000 per second, so 48000 bytes per
		// second, and a 120000-byte file shows 2 s rather than 2.5 s.
		durationSeconds = fileSize / (frameSize * (int) frameRate);

		// Controls
		final Glyph playGlyph = FontAwesomeGlyphs.glyph(FontAwesome.Glyph.PLAY);
		final Glyph stopGlyph = FontAwesomeGlyphs.glyph(FontAwesome.Glyph.STOP);
		playButton = new Button("", playGlyph);
		// Toggles on the playing flag: stop when playing, otherwise swap to the stop glyph and
		// start a fresh playback task.
		playButton.setOnAction(e -> {
			if (playing) {
				playButton.setGraphic(playGlyph);
				stopPlayback();
			}
			else {
				playButton.setGraphic(stopGlyph);
				reset();
			}
		});

		// UI for controls
		final HBox content = new HBox();
		content.setPadding(new Insets(20));
		content.setAlignment(Pos.CENTER);
		content.setSpacing(10);
		content.getChildren().addAll(playButton, timeLabel);
		pane.setCenter(content);

		// ensure reset state
		stopPlayback();
	}

	@Override
	public final Node getNode() {
		return pane;
	}

	@Override
	public final void refresh() {
		stopPlayback();
	}

	@Override
	public final void reset() {
		worker.cancel();
		worker.submit(() -> new PcmPlaybackTask(this));
	}

	/**
	 * Synchronized so a stop cannot interleave with another stop that is also closing the shared
	 * line.
	 */
	public final synchronized void stopPlayback() {
		worker.cancel();
		playing = false;
		playButton.setGraphic(FontAwesomeGlyphs.glyph(FontAwesome.Glyph.PLAY));
		updateTime(0);
		if (line != null) {
			line.stop();
			line.close();
		}
	}

	final void updateTime(double seconds) {
		// Label updates go through runLater because this may be called off the FX thread.
		Platform.runLater(() -> timeLabel.setText(
				String.format("%.1f / %.1f s",
						seconds, (durationSeconds > 0) ? durationSeconds : 0.0)
		));
	}

}
