package uk.co.mivotor.seospider.structured.data.rdf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

/**
 * The outcome of parsing one block of structured data: the N-Triples it gave, if any, and the
 * errors met on the way.
 */
public final class ParseResult {

    private final List<ParseError> errors = new ArrayList<>();
    /**
     * Null until setOutput is called; setOutput(null) makes getOutput empty again.
     */
    private String output;

    /** @return the N-Triples output, empty when nothing was produced */
    public Optional<String> getOutput() {
        return Optional.ofNullable(output);
    }

    public void setOutput(final String output) {
        this.output = output;
    }

    public void addError(final ParseError error) {
        errors.add(error);
    }

    public List<ParseError> getErrors() {
        // A read-only view, so errors added later still show through it.
        return Collections.unmodifiableList(errors);
    }
}
