package uk.co.mivotor.seospider.email;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.random.RandomUtils;

public interface EmailSignOffs<T> {
	static String randomSignOff () {
		// The bound of 6 matches cases 0 to 5; a new sign-off needs a higher bound and a new case.
		return switch (RandomUtils.nextInt(6)) {
		case 0 -> Messages.get("notification.email.content.sign_off.a");
		case 1 -> Messages.get("notification.email.content.sign_off.b");
		case 2 -> Messages.get("notification.email.content.sign_off.c");
		case 3 -> Messages.get("notification.email.content.sign_off.d");
		case 4 -> Messages.get("notification.email.content.sign_off.e");
		case 5 -> Messages.get("notification.email.content.sign_off.f");
		default -> Messages.get("notification.email.content.sign_off.a");
		};
	}
}
