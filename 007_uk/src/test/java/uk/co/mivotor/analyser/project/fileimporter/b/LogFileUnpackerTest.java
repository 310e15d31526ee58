/*
 * Writes a few thousand generated access-log lines and packs them into a 7z archive as one
 * DEFLATE-compressed entry, using Commons Compress. It then unpacks that archive with
 * LogFileUnpacker, working in the same temporary directory. Finally it checks that the archive
 * yields exactly one file and that its bytes match the original text.
 */
package uk.co.mivotor.analyser.project.fileimporter.b;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZMethod;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import uk.co.mivotor.analyser.project.fileimporter.UnpackResult;

/**
 * File > Import log files with a 7-Zip archive: each log in it is unpacked whole, byte for byte.
 */
class LogFileUnpackerTest {

    @Test
    void logInADeflated7zArchiveIsUnpackedWhole(@TempDir Path dir) throws Exception {
        final StringBuilder log = new StringBuilder();
        // The modular arithmetic varies each line: the host octet cycles through 0–255, the minute
        // is i/60 wrapped at 60 and the second is i%60, so the content is not one repeated line.
        for (int i = 0; i < 3000; i++) {
            log.append("66.249.66.%d - - [10/Jan/2026:12:%02d:%02d +0000] \"GET /page/%d HTTP/1.1\" 200 %d \"-\" \"Googlebot/2.1\"\n"
                    .formatted(i % 256, i / 60 % 60, i % 60, i * 7919 % 10007, i * 31 % 9000));
        }
        final byte[] bytes = log.toString().getBytes(StandardCharsets.UTF_8);
        final File archive = dir.resolve("logs.7z").toFile();
        try (SevenZOutputFile out = new SevenZOutputFile(archive)) {
            // DEFLATE replaces the library's default LZMA2 for this entry, so the unpacker has to
            // handle a deflated 7z entry.
            out.setContentCompression(SevenZMethod.DEFLATE);
            final SevenZArchiveEntry entry = out.createArchiveEntry(new File("access.log"), "access.log");
            // The entry's size is set to the UTF-8 byte count, not the character count, before the
            // entry is added.
            entry.setSize(bytes.length);
            out.putArchiveEntry(entry);
            out.write(bytes);
            out.closeArchiveEntry();
        }

        final List<UnpackResult> unpacked = new LogFileUnpacker(dir).unpack(List.of(archive));

        assertEquals(1, unpacked.size());
        // A byte-for-byte comparison fails on any truncated, padded or re-encoded output.
        assertArrayEquals(bytes, Files.readAllBytes(unpacked.get(0).getFile().toPath()));
    }
}
