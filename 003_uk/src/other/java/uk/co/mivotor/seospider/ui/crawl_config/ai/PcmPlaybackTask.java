/*
 * Streams raw audio from the player's file to a sound output line in 4096-byte chunks, updating
 * the player's elapsed time as it goes. Playback stops at end of file, when the player's playing
 * flag is cleared, or when the task is cancelled. The line is then drained. stopPlayback is always
 * scheduled on the FX thread, even after an error.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.nio.file.Files;

import javafx.application.Platform;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.SourceDataLine;

import uk.co.mivotor.utils.utils.StoppableFxTask;

/**
 * Task that plays audio as it is read from the file specified in the player.
 */
final class PcmPlaybackTask extends StoppableFxTask
{
    private AudioPlayer player;

    PcmPlaybackTask(AudioPlayer player)
    {
        this.player = player;
    }

    @Override
    public final void finish()
    {
        try(InputStream in = new BufferedInputStream(Files.newInputStream(player.file)))
        {
            DataLine.Info info = new DataLine.Info(SourceDataLine.class, player.format);
            // The opened line is stored on the player, where other player code can reach it while
            // this loop writes.
            player.line = (SourceDataLine) AudioSystem.getLine(info);
            player.line.open(player.format);
            player.line.start();
            player.playing = true;

            byte[] buffer = new byte[4096];
            int bytesRead;
            long totalFrames = 0;

            while((bytesRead = in.read(buffer)) != -1 && player.playing && !cancelled)
            {
                player.line.write(buffer, 0, bytesRead);
                totalFrames += bytesRead;

                // Bytes written divided by bytes per second (frame rate times frame size) gives
                // whole seconds. For example, 44100 frames a second at 4 bytes a frame is 176400
                // bytes a second, so 352800 bytes reports 2.
                long timeInSeconds = totalFrames / ((int) player.format.getFrameRate() * player.format.getFrameSize());
                player.updateTime(timeInSeconds);
            }
            // drain blocks until the queued audio has played, including when the loop stopped
            // early.
            player.line.drain();
        }
        catch(Exception e)
        {
            AudioPlayer.LOG.error(() -> "AiPcmMediaPlayer error " + e, e);
        }
        finally
        {
            // Runs on every exit path, so the player's stop logic always runs on the FX thread.
            Platform.runLater(() -> player.stopPlayback());
        }
    }
}
