/*
 * Flags custom JavaScript snippets that share a label. It adds one violation at mJsSnippets[i] for
 * each index that DuplicateIndexFinder returns.
 */
package seo.spider.config.json.schema_validators;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.util.List;

import seo.spider.config.custom.javascript.SpiderCustomJavaScriptConfig;

import uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list.AbstractPreset;

public final class UniqueJavaScriptNamesValidator
	implements ConstraintValidator<UniqueJavaScriptNames, SpiderCustomJavaScriptConfig>
{
	@Override
	public final boolean isValid(SpiderCustomJavaScriptConfig config, ConstraintValidatorContext ctx)
	{
		boolean valid = true;
		if (config != null)
		{
			// The stream is collected into a list so that DuplicateIndexFinder can return
			// positions. Each position follows the order in which streamSnippets yields the
			// snippets.
			List<? extends AbstractPreset> snippets = config.streamSnippets().toList();
			List<Integer> indexes = DuplicateIndexFinder.indexesOfDuplicates(snippets, AbstractPreset::getLabel);
			if (!indexes.isEmpty())
			{
				valid = false;
				ctx.disableDefaultConstraintViolation();

				for (int i : indexes)
				{
					// Each flagged index gets its own violation, so the message appears once per
					// duplicate snippet.
					ctx.buildConstraintViolationWithTemplate("Duplicate custom JavaScript snippet name")
						.addPropertyNode("mJsSnippets")
						.addPropertyNode(null)
						.inIterable()
						.atIndex(i)
						.addConstraintViolation();
				}
			}
		}

		return valid;
	}
}
