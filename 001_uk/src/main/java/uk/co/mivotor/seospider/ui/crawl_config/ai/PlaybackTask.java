/*
 * Plays a player pane's audio file on a background task. It streams 4096-byte blocks into a source
 * data line opened with the pane's format and reports elapsed whole seconds after each block. The
 * loop ends at end of file, when the pane's playing flag turns false, or on cancellation.
 * stopPlayback is then queued on the FX thread in every case, even after an error.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Objects;

import javafx.application.Platform;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.SourceDataLine;

import uk.co.mivotor.utils.utils.AbstractCancellableTask;

/** Background task for audio playback. */
final class PlaybackTask extends AbstractCancellableTask {

	private AudioPlayerPane player;

	PlaybackTask(AudioPlayerPane context) {
		player = Objects.requireNonNull(context);
	}

	@Override
	public void perform() {
		try (InputStream audioStream = new BufferedInputStream(Files.newInputStream(player.audioFile))) {
			DataLine.Info info = new DataLine.Info(SourceDataLine.class, player.format);
			player.line = (SourceDataLine) AudioSystem.getLine(info);
			player.line.open(player.format);
			player.line.start();
			player.playing = true;
			byte[] buffer = new byte[4096];
			int bytesRead;
			long totalBytesRead = 0;
			while ((bytesRead = audioStream.read(buffer)) != -1 && player.playing && !mCancelled) {
				player.line.write(buffer, 0, bytesRead);
				totalBytesRead += bytesRead;
				// Elapsed seconds are bytes written divided by bytes per second. For example, at
				// 44100 frames per second and 4-byte frames, 352800 bytes gives 2 seconds.
				long seconds = totalBytesRead / ((int) player.format.getFrameRate() * player.format.getFrameSize());
				player.updateTime(seconds);
			}
			// drain blocks until the audio already written to the line has played out.
			player.line.drain();
		} catch (Exception e) {
			AudioPlayerPane.logger.error(() -> "AiPcmMediaPlayer error " + e, e);
		} finally {
			Platform.runLater(player::stopPlayback);
		}
	}
}
