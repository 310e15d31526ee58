/*
 * Builds one DetailsOverTimeRequest for a single selected directory. It hands that same request to
 * both EventsOverTimeView and EventsForUrlOvertime, each with a supplier that returns null, and
 * compares only their table definitions.
 */
package uk.co.mivotor.analyser.db.a;

import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import uk.co.mivotor.analyser.project.api.responsecodes.DetailsOverTimeRequest;
import uk.co.mivotor.analyser.project.api.responsecodes.DetailsOverTimeRequestBuilder;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgents;

/**
 * Directories > events over time (URLs starting with the directory) and URLs > events over time
 * (the URL itself) for the same selection: each chart gets its own cached table.
 */
class EventsForUrlOvertimeTest {

    @Test
    void directoryAndUrlChartsOfTheSameSelectionDoNotShareATable() {
        final DetailsOverTimeRequest request = new DetailsOverTimeRequestBuilder()
                .setSelection(List.of("https://example.com/blog/"))
                .setUserAgents(UserAgents.create())
                .build();

        // assertNotEquals relies on the definitions' equals, so a difference in any part of them
        // is enough to pass.
        assertNotEquals(new EventsOverTimeView(() -> null, request).getTableDefinition(),
                new EventsForUrlOvertime(() -> null, request).getTableDefinition());
    }
}
