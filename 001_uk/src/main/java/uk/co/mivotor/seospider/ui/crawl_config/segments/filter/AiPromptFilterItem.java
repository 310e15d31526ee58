package uk.co.mivotor.seospider.ui.crawl_config.segments.filter;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AiInfo;

import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ai.PromptResult;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.columns.AiPromptColumn;
import uk.co.mivotor.seospider.query.expression.QueryColumn;
import uk.co.mivotor.seospider.query.match.StringPredicate;

/**
 * Represents one AI prompt's response for one (prompt, index) combination as a segment query field.
 *
 * <p>
 * Two instances are equal when they share the same prompt and the same zero-based index.
 */
final class AiPromptFilterItem implements QueryColumn
{
	private final AiProvider<?> prompt;
	private final int index;
	private final SpiderConfigPersistableState configState;

	AiPromptFilterItem(final AiProvider<?> prompt, final int index, final SpiderConfigPersistableState configState)
	{
		this.prompt = prompt;
		this.index = index;
		this.configState = configState;
	}

	@Override
	public final String getName()
	{
		final AiInfo aiInfo = prompt.getInfoAt(index, configState);
		// When there is no prompt info at this index, the label falls back to the default label
		// plus a one-based number. The name is prefixed with a zero-padded one-based number, so
		// index 4 with label X gives "(005) X".
		final String label = (aiInfo != null) ? aiInfo.getLabel() : prompt.getName() + " " + (index + 1);
		return String.format("(%03d) %s", index + 1, label);
	}

	@Override
	public final String getDisplayName()
	{
		return AiPromptColumn.labelFor(prompt, index).name();
	}

	@Override
	public boolean equals(final Object o)
	{
		if (this == o)
		{
			return true;
		}

		if (!(o instanceof AiPromptFilterItem that))
		{
			return false;
		}

		return Objects.equals(prompt, that.prompt) && index == that.index;
	}

	@Override
	public int hashCode()
	{
		return new HashCodeBuilder(57, 103)
			.append(prompt)
			.append(index)
			.toHashCode();
	}

	/**
	 * Tests whether the AI prompt response at {@link #index} for the given link satisfies {@code predicate}.
	 *
	 * <p>Looks up the prompt's {@link ApiMetrics} in the prompt's result store using the link's URL; an empty
	 * string is tested if there is no successful response for this link. Otherwise the response content at
	 * the configured index is passed to the given predicate.
	 */
	@Override
	public boolean matches(final Object item, final StringPredicate predicate)
	{
		final AbstractLink link = (AbstractLink) item;

		final ApiMetrics metrics = prompt.getResultStorage(link.getOwner().getUrlStore())
										.get(link.getUrl());

		// An empty string is tested when there are no metrics for the link, no result at this
		// index, or the result is an error. As a result, emptiness checks match failed responses
		// as well.
		String content = "";
		if (metrics != null)
		{
			List<PromptResult> results = PromptResult.fromResponse(metrics);

			final Optional<PromptResult> result = PromptResult.findByIndex(results, index);
			if (result.isPresent() && !result.get().isError())
			{
				content = result.get().getContent();
			}
		}

		return predicate.test(content);
	}
}
