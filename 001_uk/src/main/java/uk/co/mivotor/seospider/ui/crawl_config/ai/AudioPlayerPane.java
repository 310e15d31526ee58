/*
 * Plays a raw PCM audio file from disk as a preset view. The constructor checks the file, fixes
 * its format, works out its length, and builds a play/stop button and a time label. Pressing play
 * swaps the icon and calls clear, which cancels any job on the single CancellableExecutor and
 * submits one that constructs a PlaybackTask for this pane. Pressing stop, or calling refresh,
 * runs stopPlayback, which cancels the executor, resets the icon and label, and closes the line if
 * one is set. playing, line, audioFile and format are package-visible.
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

import uk.co.mivotor.utils.icons.IconFactory;
import uk.co.mivotor.utils.utils.CancellableExecutor;

public class AudioPlayerPane implements AiPresetView {
  static final Logger logger = LogManager.getLogger(AudioPlayerPane.class);

  private final BorderPane root = new BorderPane();
  private final CancellableExecutor mediaPlayer = new CancellableExecutor("AiPcmMediaPlayer");
  private final Button playButton;
  private final Label timeLabel = new Label("");
  volatile boolean playing = false;
  private final long durationSeconds;
  final Path audioFile;
  final AudioFormat format;
  SourceDataLine line;

  @SneakyThrows
  public AudioPlayerPane(final Path path) {
    // @SneakyThrows lets these checked exceptions leave the constructor without a throws clause. A
    // missing, unreadable or zero-byte file stops construction.
    if (!Files.exists(path) || !Files.isReadable(path)) {
      throw new FileNotFoundException("Cannot read audio file: " + path);
    }

    final long fileSize = Files.size(path);
    if (fileSize == 0) {
      throw new IOException("Empty File");
    }

    audioFile = path;
    // raw PCM: 24 kHz, 16 bit, mono, signed, little-endian
    format = new AudioFormat(24000.0F,
                             16,
                             1,
                             true,
                             false);

    // The frame size is 2 bytes and the rate is 24000, so each second is 48000 bytes. A
    // 120000-byte file gives 2 seconds because long division truncates, and any file under 48000
    // bytes gives 0.
    durationSeconds = fileSize / (format.getFrameSize() * (int) format.getFrameRate());

    final Glyph playGlyph = IconFactory.createIcon(FontAwesome.Glyph.PLAY);
    final Glyph stopGlyph = IconFactory.createIcon(FontAwesome.Glyph.STOP);
    playButton = new Button("", playGlyph);
    playButton.setOnAction(event -> {
      if (playing) {
        playButton.setGraphic(playGlyph);
        stopPlayback();
      } else {
        playButton.setGraphic(stopGlyph);
        clear();
      }
    });

    final HBox controls = new HBox();
    controls.setPadding(new Insets(20));
    controls.setAlignment(Pos.CENTER);
    controls.setSpacing(10);
    controls.getChildren().addAll(playButton, timeLabel);

    root.setCenter(controls);

    // This resets the button and shows "0.0 / N s" before any playback. line is still null here,
    // so nothing is closed.
    stopPlayback();
  }

  @Override
  public final Node getView() {
    return root;
  }

  @Override
  public final void refresh() {
    stopPlayback();
  }

  @Override
  public final void clear() {
    mediaPlayer.cancel();
    mediaPlayer.execute(() -> new PlaybackTask(this));
  }

  /**
   * It is synchronized on the pane, so overlapping stop requests run one at a time.
   */
  public synchronized void stopPlayback() {
    mediaPlayer.cancel();
    playing = false;
    playButton.setGraphic(IconFactory.createIcon(FontAwesome.Glyph.PLAY));
    updateTime(0);

    if (line != null) {
      line.stop();
      line.close();
    }
  }

  final void updateTime(final double seconds) {
    // runLater puts the label update on the FX thread, so this can be called from any thread. For
    // example, 1.5 seconds into a 2-second file shows "1.5 / 2.0 s".
    Platform.runLater(() -> timeLabel.setText(String.format("%.1f / %.1f s",
                                                            seconds,
                                                            durationSeconds > 0 ? durationSeconds : 0.0)));
  }
}
