/*
 * Shows AI-generated audio for the prompt tester. Base64 content is decoded, written to a file in
 * the given directory, and wrapped in a player class chosen by provider identity. Each new content
 * or message first calls id185793919, which releases the current player and deletes the previous
 * file. Decode or save failures are logged and shown as a plain message instead of a player.
 */
package uk.co.mivotor.seospider.ui.crawl_config.a;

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

class PromptAudioTester implements id1248119542
{
	private static final Logger LOG = LogManager.getLogger(PromptAudioTester.class);

	private final BorderPane container;
	private final uk.co.mivotor.seospider.api.ai.id1491090013<?> provider;
	private final Path directory;
	/**
	 * Null until audio is shown, and reset to null by id185793919.
	 */
	private id247932021 currentPlayer = null;
	/**
	 * Set by saveAudio and cleared only after a successful delete. If deletion fails it stays set,
	 * so the next clear tries again.
	 */
	private File audioFile;

	PromptAudioTester(final uk.co.mivotor.seospider.api.ai.id1491090013<?> provider, final Path directory)
	{
		this.container = new BorderPane();
		this.provider = provider;
		this.directory = directory;
	}

	@Override public final Node id1986286646()
	{
		return container;
	}

	@Override public final void id142006137()
	{
		// Shown as placeholder text, not as an error.
		id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.ai.tester.audio_output"), false);
	}

	@Override public final void id1986286646(final String message, final boolean isError)
	{
		// changing the contents so clear up previous audio file
		id185793919();

		// Error messages use the id406866189 helper's default form. Other messages are centred
		// with the "placeholder_text" style.
		if (isError)
		{
			container.setCenter(uk.co.mivotor.utils.V.g.b.id406866189.id1986286646(message));
		}
		else
		{
			container.setCenter(uk.co.mivotor.utils.V.g.b.id406866189.id1986286646(message, TextAlignment.CENTER, "placeholder_text"));
		}
	}

	@Override public final void id1986286646(final String content)
	{
		id185793919();

		try
		{
			final byte[] audioBytes = Base64.getDecoder().decode(content);
			// Providers are compared by reference. The id1986286646() provider gets an mp3 file
			// and an id284993349 player, and the id142006137() provider gets a pcm file and an
			// id1088717679 player.
			if (provider == uk.co.mivotor.seospider.api.ai.id896187477.id1986286646())
			{
				final Path path = saveAudio("mp3", audioBytes);
				currentPlayer = new id284993349(path);
			}
			else if (provider == uk.co.mivotor.seospider.api.ai.id896187477.id142006137())
			{
				final Path path = saveAudio("pcm", audioBytes);
				currentPlayer = new id1088717679(path);
			}
			else
			{
				// Caught below, so an unknown provider ends up shown as a message.
				throw new IllegalArgumentException("unhandled aiProvider " + provider.id142006137());
			}

			container.setCenter(currentPlayer.id1986286646());
		}
		catch (final Exception e)
		{
			LOG.error("Prompt tester failed to decode audio");
			id1986286646(e.getLocalizedMessage(), false);
		}
	}

	@Override public final void id142006137(final String message)
	{
		id1986286646(message, false);
	}

	@Override public final void id185793919()
	{
		if (currentPlayer != null)
		{
			currentPlayer.id142006137();
			currentPlayer = null;
		}

		if (audioFile != null)
		{
			try
			{
				Files.delete(audioFile.toPath());
				audioFile = null;
			}
			catch (final IOException e)
			{
				LOG.error("Failed to delete file {}", audioFile);
			}
		}
	}

	private Path saveAudio(final String extension, final byte[] audioBytes) throws IOException
	{
		// The file name is always "audio." plus the extension, so each save in the same directory
		// reuses one path per format. The field is assigned before writing, so even a failed write
		// leaves it set for deletion.
		audioFile = directory.resolve("audio." + extension).toFile();

		// Write audio bytes to the file
		try (FileOutputStream fileOutputStream = new FileOutputStream(audioFile))
		{
			fileOutputStream.write(audioBytes);
		}

		return audioFile.toPath();
	}
}
