/*
 * Holds the user-facing text explaining why a load failed, either given directly or built from an
 * exception and an optional software version. It can also report whether the stored exception came
 * from a truncated or corrupt stream.
 */
package seo.spider.spider;

import java.io.EOFException;
import java.io.StreamCorruptedException;
import java.util.Optional;

import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

public final class LoadFailureData
{
	private final String				reason;
	private final SoftwareVersion	softwareVersion;
	/**
	 * This is null when the object is built from a plain reason, so id142006137() then returns
	 * false.
	 */
	private final Exception			exception;

	public LoadFailureData(String reason)
	{
		this.softwareVersion = null;
		this.exception = null;
		this.reason = reason;
	}

	/**
	 * ex must be non-null, since its toString() text is read. A null softwareVersion leaves out
	 * both the version header and the pre-release note.
	 */
	public LoadFailureData(SoftwareVersion softwareVersion, Exception ex)
	{
		this.softwareVersion = softwareVersion;
		this.exception = ex;
		final StringBuilder builder = new StringBuilder();
		final Optional<SoftwareVersion> swVersion = Optional.ofNullable(softwareVersion);
		// With a version present, the text opens with a translated header built from the version
		// string and a second value, followed by a blank line.
		swVersion.ifPresent(version -> {
			builder.append(uk.co.mivotor.seospider.i18n.Messages.translate("dialog.loadfailure",
				version.toVersionString(),
				uk.co.mivotor.utils.updatechecker.id1986286646.id1986286646().id1986286646()));
			builder.append(System.lineSeparator());
			builder.append(System.lineSeparator());
		});
		String exceptionMessage = exception.toString();
		// Exception text containing "no such file", checked case-insensitively, is replaced by the
		// translated does-not-exist message.
		if (exceptionMessage.toLowerCase().contains("no such file"))
		{
			exceptionMessage = uk.co.mivotor.seospider.i18n.Messages.translate("dialog.loadfailure.doesnotexist");
		}
		builder.append(uk.co.mivotor.utils.text.TextUtils2.id142006137(exceptionMessage, 1000));
		// When id234677204() is true for the version, a further translated note is added after a
		// blank line at the end.
		swVersion.ifPresent(version -> {
			if (version.id234677204())
			{
				builder.append(System.lineSeparator());
				builder.append(System.lineSeparator());
				builder.append(uk.co.mivotor.seospider.i18n.Messages.translate("dialog.loadfailure.prelease"));
			}
		});
		reason = builder.toString();
	}

	public final String id1986286646()
	{
		return reason;
	}

	// True when the failure came from a truncated or corrupt stream
	public final boolean id142006137()
	{
		return exception != null && (exception instanceof EOFException
			|| exception instanceof StreamCorruptedException);
	}

	/*
	 *  (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public final String toString()
	{
		return "LoadFailureData [mReason=" + reason + ", mSoftwareVersion=" + softwareVersion
			+ ", mException=" + exception + "]";
	}
}
