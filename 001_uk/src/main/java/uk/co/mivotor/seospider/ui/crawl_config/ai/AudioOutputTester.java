/*
 * Shows the result of an audio test prompt. setTitle decodes the Base64 content and writes the
 * bytes to a file in the given directory. It then opens a player chosen by provider: a PCM file
 * with AudioPlayerPane for Gemini, or an MP3 file with AudioPlayer for OpenAI. Every state change
 * first calls refresh, which disposes the current player and deletes the last written file, so at
 * most one player and one file exist at a time. Errors and status messages are shown as centred
 * text or as a spinner in the same pane.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import javafx.scene.Node;
import javafx.scene.layout.BorderPane;
import javafx.scene.text.TextAlignment;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.bg.fx.controls.Placeholders;

class AudioOutputTester implements ConfigPanel {

    private static final Logger LOG = LogManager.getLogger(AudioOutputTester.class);

    /**
     * Only the centre of this pane changes, between a text box, a spinner and a player view.
     */
    private final BorderPane pane;

    private final AiProvider<?> aiProvider;

    private final Path directory;

    /**
     * Null whenever no player is shown; refresh disposes it and clears it.
     */
    private AiPresetView player;

    /**
     * The last file written; it is reset to null only after a successful delete.
     */
    private File audioFile;

    AudioOutputTester(AiProvider<?> aiProvider, Path directory) {
        pane = new BorderPane();
        this.player = null;
        this.aiProvider = aiProvider;
        this.directory = directory;
    }

    @Override
    public final Node getNode() {
        return pane;
    }

    @Override
    public final void reset() {
        // Reset shows the static audio-output text, not a spinner.
        setFlag(Messages.translate("configuration.ai.tester.audio_output"), false);
    }
    
    @Override
    public final void setFlag(String msg, boolean isLoading) {
        // Clearing first stops any playback and removes the old file before the new placeholder
        // replaces the player view.
        refresh();
        if (isLoading) {
            pane.setCenter(Placeholders.createSpinner(msg));
        } else {
            pane.setCenter(Placeholders.createTextBox(msg, TextAlignment.CENTER, "placeholder_text"));
        }
    }

    @Override
    public final void setTitle(String content) {
        refresh();
        try {
            byte[] audioBytes = Base64.getDecoder().decode(content);

            // Providers are matched by reference against the AiProviders instances. Any other
            // provider throws, and the catch below turns that into a text message.
            if (aiProvider == AiProviders.gemini()) {
                // Handling PCM audio.
                Path audioPath = writeAudioFile("pcm", audioBytes);
                player = new AudioPlayerPane(audioPath);
            } else if (aiProvider == AiProviders.openAi()) {
                // Handling MP3 audio.
                Path audioPath = writeAudioFile("mp3", audioBytes);
                player = new AudioPlayer(audioPath);
            } else {
                throw new IllegalArgumentException("unhandled aiProvider " + aiProvider.getName());
            }
            pane.setCenter(player.getView());
        } catch (Exception e) {
            LOG.error("Prompt tester failed to decode audio");
            setFlag(e.getLocalizedMessage(), false);
        }

    }

    @Override
    public final void setHint(String responseText) {
        setFlag(responseText, false);
    }

    @Override
    public final void refresh() {
        if (player != null) {
            player.refresh();
            player = null;
        }
        if (audioFile != null) {
            try {
                // If the delete throws, audioFile stays set, so the next refresh tries to delete
                // it again.
                Files.delete(audioFile.toPath());
                audioFile = null;
            } catch (IOException e) {
                LOG.error("Failed to delete file {}", audioFile);
            }
        }
    }

    private Path writeAudioFile(String format, byte[] content) throws IOException {
        // The name is fixed per format, for example "audio.mp3" in the directory, so each test
        // overwrites the same file. audioFile is set before writing so refresh can still delete a
        // partly written file.
        audioFile = directory.resolve("audio." + format).toFile();
        try (FileOutputStream fos = new FileOutputStream(audioFile)) {
            fos.write(content);
        }
        return audioFile.toPath();
    }

}
