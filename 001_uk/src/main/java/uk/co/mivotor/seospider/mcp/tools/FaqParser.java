package uk.co.mivotor.seospider.mcp.tools;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

/**
 * Accumulates the lines of a document, splitting out any FAQ entry in the body and
 * leaving fenced blocks untouched
 */
final class FaqParser {
    private final List<String> lines = new ArrayList<>();
    private final Map<String, String> answers = new LinkedHashMap<>();
    // The fence that last opened, so that a fence is only closed by the marker that opened it
    private String currentSection = null;
    // Id and body of the FAQ question being collected, if any
    private String questionId = null;
    private StringBuilder questionBody = null;

    /**
     * Every line is first checked for a fence marker, then for a heading, then appended to the
     * open question body, in that order.
     */
    void addLine(final String line) {
        // Track opening and closing fence markers
        final var trimmed = line.stripLeading();
        final var marker = MarkdownDocument.FENCE_MARKERS.stream()
                .filter(trimmed::startsWith).findFirst().orElse(null);
        // A marker closes a fence only when it matches the one that opened it; inside a fence, a
        // different marker is treated as ordinary text.
        final var isFenceMarker =
                marker != null && (currentSection == null || marker.equals(currentSection));
        if (isFenceMarker) {
            currentSection = currentSection == null ? marker : null;
        }

        // Headings outside fenced blocks start a new entry
        if (!isFenceMarker && currentSection == null
                && MarkdownDocument.HEADING_PATTERN.matcher(line).lookingAt()) {
            flushQuestion();
            final var heading = line.stripTrailing();
            // A ### heading is a question only when it ends with a well-formed {#id} anchor
            Optional<String> questionId = Optional.empty();
            final var anchor = heading.lastIndexOf("{#");
            // Requires the "{#" to sit after "### ", e.g. "### Why? {#why}" yields id "why".
            if (heading.startsWith("### ") && anchor >= 4 && heading.endsWith("}")) {
                // Ids that are empty or contain whitespace or a closing brace are rejected, making
                // the heading an unanchored question.
                questionId = Optional.of(heading.substring(anchor + 2, heading.length() - 1))
                        .filter(id -> !id.isEmpty() && id.chars()
                                .noneMatch(c -> c == '}' || Character.isWhitespace(c)));
            }
            if (questionId.isPresent()) {
                // Ids are lower-cased with the root locale so lookups are case-insensitive
                // regardless of system language.
                this.questionId = questionId.get().toLowerCase(Locale.ROOT);
                this.questionBody = new StringBuilder();
                lines.add(line.strip());
            } else if (line.startsWith("### ")) {
                // A question without an id is left out
                MarkdownDocument.LOG.warn("FAQ question has no {#id}, leaving it out: {}", line);
            } else {
                // Other headings are kept as plain lines
                lines.add(line.strip());
            }
        }

        // The heading line itself is included in the body, since the body was opened just above.
        if (questionBody != null) {
            questionBody.append(line).append('\n');
        }
    }

    MarkdownDocument build() {
        // The last question has no following heading, so it is flushed here.
        flushQuestion();
        return new MarkdownDocument(lines, answers);
    }

    private void flushQuestion() {
        if (questionId != null
                && answers.putIfAbsent(questionId, questionBody.toString().strip()) != null) {
            MarkdownDocument.LOG.warn("FAQ id {} is used twice, keeping the first", questionId);
        }
        questionId = null;
        questionBody = null;
    }
}
