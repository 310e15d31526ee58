/*
 * Checks that extractTaskXml finds exactly one task in a single task document laid out as the
 * Windows scheduler exports it, with registration info giving the task's folder and name.
 */
package uk.co.mivotor.seospider.scheduler.task;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Picking this program's tasks out of the scheduler's exported task XML.
 */
class TaskXmlBuilderTest {

    @Test
    void taskBlockIsFound() throws IOException {
        // Joined with newlines so the text spans lines as an exported file does. The UTF-16
        // declaration is only text here, because the input is already a Java string.
        String exported = String.join("\n",
                "<?xml version=\"1.0\" encoding=\"UTF-16\"?>",
                "<Task version=\"1.2\" xmlns=\"http://schemas.microsoft.com/windows/2004/02/mit/task\">",
                "  <RegistrationInfo>",
                "    <Author>MivoTorSEOSpider-20.0</Author>",
                "    <URI>\\MivoTorSEOSpider\\Daily crawl</URI>",
                "  </RegistrationInfo>",
                "</Task>");

        List<String> tasks = TaskXmlBuilder.extractTaskXml(exported);

        // One task block in the input must give exactly one extracted string.
        assertEquals(1, tasks.size());
    }
}
