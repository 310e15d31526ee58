/*
 * Runs an anonymous reader whose parseFile always throws through start, read and finish. The
 * listener records only readFailed messages, and exactly one is expected.
 */
package uk.co.mivotor.seospider.urllist2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import seo.spider.io.ReadListener;

import uk.co.mivotor.seospider.data.HreflangData;

/**
 * A read reports exactly one outcome to its listener.
 */
class AbstractUrlListReaderTest {

    @Test
    void failedReadIsReportedOnce(@TempDir Path dir) {
        List<String> failures = new ArrayList<>();
        ReadListener listener = new ReadListener() {
            @Override public void readStarted() {}
            @Override public void readUpdate(String urlOrMessage) {}
            @Override public void readUpdate(String urlOrMessage, int progressCounter) {}
            @Override public void readComplete(UrlStats urlStats, int linkCount, String message) {}
            @Override public void readFailed(String message) { failures.add(message); }
        };
        // ReaderInputs gets the listener, null and the temporary directory; the sink is built from
        // empty collections.
        AbstractUrlListReader reader = new AbstractUrlListReader(new ReaderInputs(listener, null, dir),
                new UrlListSink(new ArrayList<>(), new UrlItemAccumulator(), new HreflangData())) {
            // Because parseFile throws before touching the file, urls.txt never has to exist.
            @Override void parseFile(File file) { throw new IllegalStateException("unreadable file"); }
            @Override String getCompletionMessage() { return ""; }
        };

        reader.startReading();
        reader.readFile(dir.resolve("urls.txt").toFile());
        reader.finishReading();

        // Exactly one entry is expected: the thrown exception must be reported, and neither
        // readFile nor finishReading may report it a second time.
        assertEquals(1, failures.size(), failures.toString());
    }
}
