/*
 * Feeds a single JSON line through BlobLogReader.ofMultiBlob and checks the first two lines it
 * yields: a header of flattened key names, then the values in the same order.
 */
package uk.co.mivotor.analyser.g.e;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * A json log's record holding an array of objects: each object's keys take that object's
 * position in the array, counted from 0, and its values line up under them.
 */
class BlobLogReaderTest {

    @Test
    void keysOfAnObjectInAnArrayTakeThatObjectsPosition() {
        final byte[] log = """
                {"status": "200", "hops": [{"host": "a", "ms": "5"}, {"host": "b", "ms": "7"}]}
                """.getBytes(StandardCharsets.UTF_8);
        final BlobLogReader reader = BlobLogReader.ofMultiBlob(new ByteArrayInputStream(log), log.length);

        // Nested keys are written as name[index]:key, so the second object's ms becomes
        // hops[1]:ms, while top-level keys such as status keep their plain name.
        assertEquals(List.of("status", "hops[0]:host", "hops[0]:ms", "hops[1]:host", "hops[1]:ms"),
                reader.nextLine().tokens());
        assertEquals(List.of("200", "a", "5", "b", "7"), reader.nextLine().tokens());
    }
}
