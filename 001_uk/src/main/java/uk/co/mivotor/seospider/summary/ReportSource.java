/*
 * Supplies an email message; by default loadWith ignores the attachment info and just returns
 * load().
 */
package uk.co.mivotor.seospider.summary;

import java.io.IOException;

import uk.co.mivotor.seospider.email.AttachmentInfo;
import uk.co.mivotor.seospider.email.EmailMessage;

public interface ReportSource {
    EmailMessage load() throws IOException;

    default EmailMessage loadWith(AttachmentInfo attachmentInfo) throws IOException {
        return load();
    }

}
