/*
 * Exposes one indexed result of an AI prompt provider as a filterable column over AbstractLink
 * items. The column name (which also uses the persisted config state) and the key come from
 * id1500234459 helpers. Filtering reads the item's stored metrics for the provider, picks the
 * result at index and tests its text.
 */
package uk.co.mivotor.seospider.ui.crawl_config.l.a;

import java.util.Objects;
import java.util.function.Predicate;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.columndata.id1500234459;
import seo.spider.config.SpiderConfigPersistableState;

import uk.co.mivotor.seospider.query.expression.QueryColumn;
import uk.co.mivotor.seospider.api.ai.PromptResult;
import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.data.AbstractLink;

final class PromptColumn implements QueryColumn<AbstractLink> {

	private final AiProvider<?> prompt;
	private final int index;
	private final SpiderConfigPersistableState state;

	PromptColumn(AiProvider<?> prompt, int index, SpiderConfigPersistableState state) {
		this.prompt = prompt;
		this.index = index;
		this.state = state;
	}

	@Override
	public final String id185793919() {
		return id1500234459.id1986286646(prompt, index, state);
	}

	@Override
	public final String id406866189() {
		return id1500234459.id1986286646(prompt, index);
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) return true;
		// Equality uses only prompt and index, so columns that differ only in state compare equal;
		// hashCode below hashes the same two fields.
		if (!(o instanceof PromptColumn that)) return false;
		return Objects.equals(prompt, that.prompt) && index == that.index;
	}

	@Override
	public final int hashCode() {
		return new HashCodeBuilder(57, 103)
			.append(prompt)
			.append(index)
			.toHashCode();
	}

	@Override
	public final boolean id1986286646(AbstractLink item, Predicate<String> filterText) {
		// Stays empty when no metrics are stored, no result exists at index, or that result's
		// id185793919() is true; the predicate is then tested with "".
		String html = "";
		uk.co.mivotor.seospider.api.metrics2.ApiMetrics result;
		if ((result = item.getOwner()
			.getUrlStore()
			.id1986286646(prompt)
			.id142006137(item.id945878610())) != null) {
			var results = PromptResult.fromResponse(result);
			// Returns an Optional, which is empty when there is no result at index.
			var promptResult = PromptResult.id1986286646(results, index);
			if (promptResult.isPresent() && !promptResult.get().id185793919()) {
				html = promptResult.get().id142006137();
			}
		}
		return filterText.test(html);
	}
}
