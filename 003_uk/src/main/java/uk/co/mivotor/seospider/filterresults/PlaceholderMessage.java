/*
 * Wraps a PlaceholderTemplate and its arguments and resolves them through Messages.translate. It
 * uses the plain key, or the crawl-diff key when one more translated argument is appended.
 */
package uk.co.mivotor.seospider.filterresults;

import java.util.ArrayList;
import java.util.List;

import uk.co.mivotor.seospider.i18n.Messages;

public final class PlaceholderMessage
{
	public static final PlaceholderMessage EMPTY = new PlaceholderMessage(null, null);

	private final PlaceholderTemplate template;
	private final List<String> arguments;

	public PlaceholderMessage(final PlaceholderTemplate template, final List<String> arguments)
	{
		this.template = template;
		this.arguments = arguments;
	}

	public final String render()
	{
		return Messages.translate(template.getTemplate(), arguments.toArray());
	}

	/**
	 * The argument list is copied before appending, so this message's list stays unchanged and the
	 * translated text becomes the last placeholder argument.
	 */
	public final String withArgument(final String crawlDiffText)
	{
		final List<String> newArguments = new ArrayList<>(arguments);
		newArguments.add(Messages.translate(crawlDiffText));
		return Messages.translate(template.getCrawlDiffTemplate(), newArguments.toArray());
	}
}
