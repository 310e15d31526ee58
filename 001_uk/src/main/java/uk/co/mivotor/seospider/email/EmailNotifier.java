package uk.co.mivotor.seospider.email;

import uk.co.mivotor.seospider.summary.ReportException;
import uk.co.mivotor.seospider.summary.ReportSource;

public interface EmailNotifier {
    void sendCrawlComplete(ReportSource reportSource);

    void sendCrawlComplete(ReportSource reportSource, AttachmentInfo attachmentInfo);

    void sendTestEmail() throws ReportException;

    /**
     * Returns the maximum allowed attachment size in bytes.
     *
     * @return maximum attachment size in bytes
     */
    default long getMaxAttachmentBytes() {
        // 20 MiB = 20 * 1024 * 1024 = 20971520 bytes; implementations with larger limits override
        // this.
        return 20971520L;
    }
}
