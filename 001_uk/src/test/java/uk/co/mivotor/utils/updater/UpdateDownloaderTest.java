/*
 * Checks that calling cancel on a newly built UpdateDownloader, before any download begins,
 * returns without throwing.
 */
package uk.co.mivotor.utils.updater;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;

import org.junit.jupiter.api.Test;

/**
 * The update progress dialog cancels through the downloader, and can do so before the download
 * task has started.
 */
class UpdateDownloaderTest {

    @Test
    void cancelBeforeAnyDownloadHasStartedDoesNotThrow() {
        assertDoesNotThrow(new UpdateDownloader()::cancel);
    }
}
