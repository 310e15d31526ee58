package uk.co.mivotor.analyser.g.f;

import java.util.Collection;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.analyser.g.e.LineTokens;

/**
 * Classifies types for fields using a variable set of rules.
 * For debug level, logs the state of the fields after every
 * rule, prefixed with the name of the rule.
 */
public final class FieldCategoriser {
    private static final Logger LOGGER = LogManager.getLogger(FieldCategoriser.class);
    private final Collection<Rule> rules;
    private final TokenisedLogLines lines;
    private final List<String> fieldNames;

    private FieldCategoriser(Collection<Rule> rules,
                             List<LineTokens> input,
                             List<String> fieldNames) {
        this.rules = rules;
        lines = new TokenisedLogLines(input);
        this.fieldNames = fieldNames;
    }

    /**
     * Categorises the fields of lines by calling the categorise method on
     * all implementations of Rule in the rules collection.
     * @param rules rules that will be applied in order.
     * @param input lines to categorise.
     * @param fieldNames the names given to each field assigned a category.
     * @return Fields categorised.
     */
    public static Row categorise(Collection<Rule> rules,
                                         List<LineTokens> input,
                                         List<String> fieldNames) {
        // Rules run in the iteration order of the given collection, so later rules see what
        // earlier ones settled.
        Row result = new FieldCategoriser(rules, input, fieldNames).categorise();
        LOGGER.debug("Categorised fields: {}", result);
        return result;
    }

    private Row categorise() {
        // One field is created per token of the longest lines.
        Row fields = Row.empty(lines.maxTokenCount());
        rules.forEach(rule -> {
            rule.apply(fields);
            // The supplier keeps the field text from being built unless debug logging is enabled.
            LOGGER.debug(() -> rule.getClass().getSimpleName() + " " + fields + "\n");
        });
        if (LOGGER.isDebugEnabled()) {
            logFields(fields);
        }
        return fields;
    }

    private void logFields(Row fields) {
        // Only the first kept line is logged; with no lines nothing is logged.
        if (lines.iterator().hasNext()) {
            List<String> tokens = lines.iterator().next();
            // Token, field and name counts must all agree, or indexing by i would fail on the
            // shorter list.
            boolean sameSize = tokens.size() == fields.size()
                    && tokens.size() == fieldNames.size();
            if (sameSize) {
                for (int i = 0; i < tokens.size(); i++) {
                    String token = tokens.get(i);
                    Cell field = fields.get(i);
                    LOGGER.info("idx:{}, Token:{}, fieldName:{}, {}", i, token, fieldNames.get(i), field);
                }
            } else {
                LOGGER.warn(() -> "mismatched list sizes");
            }
        }
    }
}
