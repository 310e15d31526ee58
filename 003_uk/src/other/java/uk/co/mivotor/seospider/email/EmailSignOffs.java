/*
 * Picks one of six translated email sign-off messages at random, each equally likely.
 */
package uk.co.mivotor.seospider.email;

import java.util.concurrent.ThreadLocalRandom;

import uk.co.mivotor.seospider.i18n.Messages;

public interface EmailSignOffs<T> {
	static String randomSignOff () {
		// nextInt(6) yields 0 to 5, so the default branch exists only because a switch expression
		// over int must be exhaustive.
		return switch (ThreadLocalRandom.current().nextInt(6)) {
		case 0 -> Messages.translate("notification.email.content.sign_off.a");
		case 1 -> Messages.translate("notification.email.content.sign_off.b");
		case 2 -> Messages.translate("notification.email.content.sign_off.c");
		case 3 -> Messages.translate("notification.email.content.sign_off.d");
		case 4 -> Messages.translate("notification.email.content.sign_off.e");
		case 5 -> Messages.translate("notification.email.content.sign_off.f");
		default -> Messages.translate("notification.email.content.sign_off.a");
		};
	}
}
