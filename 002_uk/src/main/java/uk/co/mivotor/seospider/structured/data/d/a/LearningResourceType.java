/*
 * Accepts a value only if it names one of a fixed set of learning resource kinds.
 */
package uk.co.mivotor.seospider.structured.data.d.a;

import uk.co.mivotor.seospider.structured.data.validation.rules.Rule2;

import java.util.Arrays;
import java.util.List;

public final class LearningResourceType extends Rule2 {

    private static final List<String> RESOURCE_TYPES = Arrays.asList("Concept overview", "Problem walkthrough",
            "Real life example", "Activity", "Experiment", "Lecture", "How-to", "Tips");

    public LearningResourceType() {
        super("LearningResourceType");
    }

    @Override
    public boolean validate(final String value, final boolean caseSensitive) {
        // Matching always ignores case, whatever caseSensitive says, so "how-to" and "HOW-TO" both
        // pass.
        return RESOURCE_TYPES.stream().anyMatch(value::equalsIgnoreCase);
    }

}
