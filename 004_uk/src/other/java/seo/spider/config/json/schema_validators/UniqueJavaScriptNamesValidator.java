/*
 * Fails a custom JavaScript config when the helper, given the snippets and their names, returns
 * any indices; each returned index gets its own violation under mJsSnippets. Null data passes.
 */
package seo.spider.config.json.schema_validators;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.util.List;

import seo.spider.config.custom.javascript.SpiderCustomJavaScriptConfig;

import uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list.AbstractPreset;

public final class UniqueJavaScriptNamesValidator implements ConstraintValidator<UniqueJavaScriptNames, SpiderCustomJavaScriptConfig> {
	@Override
	public final boolean isValid(SpiderCustomJavaScriptConfig data, ConstraintValidatorContext context) {
		boolean retVal = true;

		if (data != null) {
			// Collected to a list so the indices returned by the helper refer to positions in this
			// same order.
			var snippets = data.getSnippets().toList();
			List<Integer> duplicates = id.id1595569444(snippets, AbstractPreset::t_);
			if (!duplicates.isEmpty()) {
				retVal = false;

				// Disable the default message
				context.disableDefaultConstraintViolation();

				// Add entries for each index
				for (var index : duplicates) {
					// Path becomes mJsSnippets[index], so index 0 marks the first snippet, with
					// the same message for every flagged position.
					context.buildConstraintViolationWithTemplate("Duplicate custom JavaScript snippet name")
							.addPropertyNode("mJsSnippets").addPropertyNode(null)
							.inIterable().atIndex(index).addConstraintViolation();
				}
			}
		}

		return retVal;
	}
}
