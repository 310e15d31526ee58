/*
 * Shows the result of a prompt test in one BorderPane, either as a text placeholder or as an audio
 * player. Audio arrives Base64-encoded and is written to a fixed file name in the audio directory.
 * It is then played by a player chosen from the provider: an mp3 file with MediaPlayerPane for one
 * provider constant, raw PCM with AudioPlayer for another. Every display change first calls
 * stopAudio, which releases the current player and deletes the last written file, so at most one
 * player and one temp file exist at a time.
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
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.ui.layout.text.Placeholders;

class PromptTesterPanel implements AiResponseView {
	private static final Logger LOGGER = LogManager.getLogger(PromptTesterPanel.class);
	private final BorderPane panel = new BorderPane();
    private final AiProvider<?> provider;
    /**
     * Current player, or null when nothing is loaded.
     */
    private PaneItem player = null;
	private final Path audioDir;
    /**
     * The last file written by writeAudioFile. It is cleared only after that file is deleted.
     */
    private File audioFile;

	PromptTesterPanel(AiProvider<?> aiProvider, Path audioDir) {
        this.provider = aiProvider;
		this.audioDir = audioDir;
	}

	@Override
	public Node getNode() {
		return panel;
	}

	@Override
	public void showDefaultMessage() {
		showMessage(Messages.get("configuration.ai.tester.audio_output"), false);
	}

	@Override
	public void showMessage(String message, boolean info) {
		// Stops any audio first, so a message never replaces a player that is still playing.
		stopAudio();
		// True uses the default placeholder. False centres the text with the placeholder_text
		// style.
		if (info) {
			panel.setCenter(Placeholders.createPlaceholder(message));
		} else {
			panel.setCenter(
				Placeholders.createPlaceholder(message, TextAlignment.CENTER, "placeholder_text"));
		}
	}

	@Override
	public void showText(String text) {
		showMessage(text, false);
	}

	@Override
    public void playAudio(String audioBase64) {
		stopAudio();
		try {
			var bytes = Base64.getDecoder().decode(audioBase64);
			// Providers are compared by identity with the shared AiProviders instances.
			if (provider == AiProviders.getOpenAi()) {
                var audioFile = writeAudioFile("mp3", bytes);
                this.player = new MediaPlayerPane(audioFile);
            } else if (provider == AiProviders.getChatAi()) {
				var pcmPath = writeAudioFile("pcm", bytes);
                this.player = new AudioPlayer(pcmPath);
            } else {
                // Any other provider lands in the catch below, which shows the exception message
                // in place of a player.
                throw new IllegalArgumentException("unhandled aiProvider " + provider.getName());
            }
			this.panel.setCenter(this.player.getNode());
		} catch (Exception e) {
			LOGGER.error("Prompt tester failed to decode audio");
			showMessage(e.getLocalizedMessage(), false);
		}
    }

	@Override
	public void stopAudio() {
        if (this.player != null) {
            // refresh() is called on the old player before it is dropped.
            this.player.refresh();
            this.player = null;
        }

		deleteTempAudioFile();
	}

    private Path writeAudioFile(String result, byte[] bytes) throws IOException {
        // Each call with the same extension uses the same name, for example "audio.mp3", so a new
        // write replaces the previous file.
        audioFile = audioDir.resolve("audio." + result).toFile();
        try (var fos = new FileOutputStream(audioFile)) {
            fos.write(bytes);
        }
        return audioFile.toPath();
    }

	private void deleteTempAudioFile() {
		if (audioFile != null) {
			try {
				Files.delete(audioFile.toPath());
				// The reference is cleared only after a successful delete. If the delete fails,
				// the file stays recorded and the next stopAudio tries again.
				audioFile = null;
			} catch (IOException e) {
				LOGGER.error("Failed to delete file {}", audioFile);
			}
		}
	}
}
