package seo.spider.spider;

import java.io.EOFException;
import java.io.StreamCorruptedException;
import java.util.Optional;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.text.TextUtils2;
import uk.co.mivotor.utils.updatechecker.CurrentVersion;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

/**
 * Why a crawl file could not be read or a crawl diff not made, as a message for the user.
 */
public final class ReadFailure
{
	private final String				message;
	private final SoftwareVersion	softwareVersion;
	private final Exception			exception;

	/**
	 * The message is used as is. With no exception stored, isCorrupted is false.
	 */
	public ReadFailure(String message)
	{
		this.softwareVersion = null;
		this.exception = null;
		this.message = message;
	}

	/**
	 * @param softwareVersion the version that saved the file, null when unknown
	 */
	public ReadFailure(SoftwareVersion softwareVersion, Exception ex)
	{
		// ex must not be null, because exception.toString() below dereferences it.
		this.softwareVersion = softwareVersion;
		this.exception = ex;
		final StringBuilder builder = new StringBuilder();
		final Optional<SoftwareVersion> swVersion = Optional.ofNullable(softwareVersion);
		// With a known version, the message reads: load-failure text with both version strings, a
		// blank line, then the exception text.
		swVersion.ifPresent(version -> {
			builder.append(Messages.translate("dialog.loadfailure",
				version.toVersionString(),
				CurrentVersion.current().toVersionString()));
			builder.append(System.lineSeparator());
			builder.append(System.lineSeparator());
		});
		String exceptionMessage = exception.toString();
		// A missing file is told with the localised "does not exist" text instead of the raw
		// exception text.
		if (exceptionMessage.toLowerCase().contains("no such file"))
		{
			exceptionMessage = Messages.translate("dialog.loadfailure.doesnotexist");
		}
		// Limited so that a long exception text cannot fill the dialog.
		builder.append(TextUtils2.truncateAtWord(exceptionMessage, 1000));
		// For a beta version, a blank line and the prerelease note follow the exception text.
		swVersion.ifPresent(version -> {
			if (version.isBeta())
			{
				builder.append(System.lineSeparator());
				builder.append(System.lineSeparator());
				builder.append(Messages.translate("dialog.loadfailure.prelease"));
			}
		});
		message = builder.toString();
	}

	public final String getMessage()
	{
		return message;
	}

	/**
	 * @return whether the failure came from a truncated or corrupt stream
	 */
	public final boolean isCorrupted()
	{
		// The null check covers the message-only constructor. Subclasses of both exception types
		// also count.
		return exception != null && (exception instanceof EOFException
			|| exception instanceof StreamCorruptedException);
	}

	@Override
	public final String toString()
	{
		return "ReadFailure [message=" + message + ", softwareVersion=" + softwareVersion
			+ ", exception=" + exception + "]";
	}
}
