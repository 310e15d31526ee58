package seo.spider.config;

import java.util.ArrayList;
import java.util.List;

import uk.co.mivotor.seospider.linkpath.CustomLinkPositionInfo;

/**
 * Validates the custom link position config, returning every problem rather than failing on the first.
 */
public final class CustomLinkPositionValidator {

    /**
     * Collects every validation problem rather than failing on the first, so the message names them all.
     *
     * @return one message per problem, or an empty list when the config is valid
     */
    public static List<String> validate(final SpiderConfigPersistableState persistableState) {
        final SpiderCustomLinkPositionConfig current = persistableState.getCustomPositionsConfig();
        final List<String> reasons = new ArrayList<>();
        // Messages name the definition index so each problem can be traced to its entry.
        for (int index = 0; index < current.getDefinitionCount(); index++) {
            final CustomLinkPositionInfo definition = current.getDefinition(index);
            if (definition.getName() == null) {
                reasons.add("customLinkPositionsConfig.definitions[" + index
                    + "].name: missing. Send the position to report for the links this rule matches.");
            }
            // Only null counts as missing; an empty search term is valid and matches every link.
            if (definition.getSearchTerm() == null) {
                reasons.add("customLinkPositionsConfig.definitions[" + index
                    + "].searchTerm: missing. Send the text to find in a link's XPath, or \"\" to match every link.");
            }
        }
        return reasons;
    }
}
