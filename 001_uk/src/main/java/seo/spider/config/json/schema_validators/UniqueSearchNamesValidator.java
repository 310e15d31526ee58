/*
 * Flags custom searches that have a query and share a name, and reports each at its index in
 * mSearches. Searches without a query are filtered out before duplicates are looked for, so they
 * may share a name freely. The positions list links each kept search back to its place in the full
 * config.
 */
package seo.spider.config.json.schema_validators;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.util.ArrayList;
import java.util.List;

import seo.spider.config.custom.search.CustomSearchInfo;
import seo.spider.config.custom.search.SpiderCustomSearchConfig;

public final class UniqueSearchNamesValidator implements ConstraintValidator<UniqueSearchNames, SpiderCustomSearchConfig>
{
	@Override
	public final boolean isValid(SpiderCustomSearchConfig config, ConstraintValidatorContext ctx)
	{
		boolean valid = true;
		if (config != null)
		{
			// only checks searches with a query
			List<CustomSearchInfo> searches = new ArrayList<>();
			List<Integer> positions = new ArrayList<>();
			// position is a one-element array because a lambda can only capture effectively final
			// locals. It counts every search, with or without a query.
			int[] position = {0};
			config.forEach(search -> {
				if (search.hasQuery()) {
					searches.add(search);
					// For example, with [A with query, B without, A with query], searches becomes
					// [A, A] and positions becomes [0, 2].
					positions.add(position[0]);
				}
				position[0]++;
			});

			// These indexes point into the filtered list, not the full config, and are mapped
			// back to mSearches indexes through positions.
			List<Integer> indexes = DuplicateIndexFinder.indexesOfDuplicates(searches, CustomSearchInfo::getName);
			if (!indexes.isEmpty())
			{
				valid = false;
				ctx.disableDefaultConstraintViolation();
				for (int i : indexes)
				{
					ctx.buildConstraintViolationWithTemplate("Duplicate custom search name")
						.addPropertyNode("mSearches")
						.addPropertyNode(null)
						.inIterable().atIndex(positions.get(i))
						.addConstraintViolation();
				}
			}
		}

		return valid;
	}
}
