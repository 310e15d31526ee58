/*
 * Produces parts of the crawl notification email's HTML: a sign-off chosen by a die roll, and an
 * attachment notice spliced in ahead of the body's footer. All wording comes from translation keys
 * in Messages.
 */
package uk.co.mivotor.seospider.email;

import seo.spider.links.SiteUrls;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.dice.Dice;
import uk.co.mivotor.utils.utils.ByteSizeFormatter;

public final class EmailBodyBuilder {

	/**
	 * Rolls of 1 to 5 select sign-off keys b to f; any other value takes the default branch and
	 * key a.
	 */
	public static String randomSignOff() {
		int choice = Dice.roll(6);
		String selectedSignOff;
		switch (choice) {
			case 1 -> selectedSignOff = Messages.translate("notification.email.content.sign_off.b");
			case 2 -> selectedSignOff = Messages.translate("notification.email.content.sign_off.c");
			case 3 -> selectedSignOff = Messages.translate("notification.email.content.sign_off.d");
			case 4 -> selectedSignOff = Messages.translate("notification.email.content.sign_off.e");
			case 5 -> selectedSignOff = Messages.translate("notification.email.content.sign_off.f");
			default -> selectedSignOff = Messages.translate("notification.email.content.sign_off.a");
		}
		return selectedSignOff;
	}

	public static String addAttachmentNotice(String htmlBody, AttachmentInfo attachment) {
		String sizeText = ByteSizeFormatter.format(attachment.size());

		// If name() holds a value, it is shown as the message in a yellow error box; if it is
		// empty, a green advisory with a link to the missing-attachments page is built instead.
		// Both boxes show the attachment count and formatted size.
		String noticeHtml = attachment.name()
			.map(errorMessage ->
				"<div style=\"background-color: #fff3cd; border: 1px solid #ffc107; border-radius: 6px; padding: 12px 16px; margin: 16px;\">" +
				"<p style=\"margin: 0 0 8px 0; font-weight: bold; color: #856404;\">" +
					Messages.translate("notification.email.attachment.error.heading") + "</p>" +
				"<p style=\"margin: 0 0 4px 0; color: #856404;\">" + errorMessage + "</p>" +
				"<p style=\"margin: 0; color: #856404; font-size: 13px;\">" +
					Messages.translate("notification.email.attachment.error.file_info", String.valueOf(attachment.count()), sizeText) +
				"</p></div>\n\n    ")
			.orElseGet(() -> {
				String summary = Messages.translate("notification.email.attachment.advisory.summary", String.valueOf(attachment.count()), sizeText);
				String link = Messages.translate("notification.email.attachment.advisory.missing");
				String attachmentsUrl = SiteUrls.getAttachmentsMissingUrl();
				return "<div style=\"background-color: #e8f5e9; border: 1px solid #73b72b; border-radius: 6px; padding: 12px 16px; margin: 16px; font-size: 13px\">" +
					"<p style=\"margin: 0; color: #2e7d32;\">" + summary +
					" <a href=\"" + attachmentsUrl + "\">" + link + "</a></p></div>\n\n    ";
			});

		int footerIdx;
		// For a body that starts with abc followed by the footer div, the index is 3 and the
		// notice goes between them. Not found (-1) and found at 0 both append the notice at the
		// end instead.
		if ((footerIdx = htmlBody.indexOf("<div class=\"footer\">")) > 0) {
			return htmlBody.substring(0, footerIdx) + noticeHtml + htmlBody.substring(footerIdx);
		}
		return htmlBody + noticeHtml;
	}
}
