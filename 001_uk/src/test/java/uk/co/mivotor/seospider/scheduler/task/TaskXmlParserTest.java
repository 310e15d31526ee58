/*
 * Checks that parseDocument gives no name when the last URI segment is only two characters long.
 */
package uk.co.mivotor.seospider.scheduler.task;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Optional;

import org.junit.jupiter.api.Test;

/**
 * Reading a task's name from the task XML that the Windows scheduler lists.
 */
class TaskXmlParserTest {

    @Test
    void shortTaskUriGivesNoName() {
        // The backslashes are doubled for Java; the task segment is ab.
        String xml = "<Task><RegistrationInfo><URI>\\MivoTorSEOSpider\\ab</URI></RegistrationInfo></Task>";

        assertEquals(Optional.empty(), TaskXmlParser.parseDocument(xml));
    }
}
