/*
 * Lists the bot verification outcomes, each with a fixed integer code and a label fetched through
 * translate once, when the enum initialises. The static block indexes every constant by its code
 * so that fromCode can map a stored integer back to its constant.
 */
package uk.co.mivotor.analyser.db.tables;

import static uk.co.mivotor.ui.a.Translations.translate;

import java.util.HashMap;
import java.util.Map;

public enum BotVerificationStatus {
	VERIFIED(1, translate("botverificationdropdown.verification_verified")),
	SPOOFED(2, translate("botverificationdropdown.verification_spoofed")),
	UNKNOWN(3, translate("botverificationdropdown.verification_unknown")),
	UNSUPPORTED(4, translate("botverificationdropdown.verification_unsupported")),
	REVERSE_DNS_LOOK_UP_FAILED(5, translate("botverificationdropdown.reverse_dns_look_up_failed")),
	NETWORK_ERROR(6, translate("botverificationdropdown.network_error")),
	;

	private static final Map<Integer, BotVerificationStatus> BY_CODE;

	static {
		BY_CODE = new HashMap<>();
		for (final BotVerificationStatus constant: values()) {
			BY_CODE.put(constant.code, constant);
		}
	}

	private final int code;
	private final String label;

	BotVerificationStatus(int code, String label) {
		this.code = code;
		this.label = label;
	}

	public final int code() {
		return code;
	}

	public final String label() {
		return label;
	}

	/**
	 * Returns null for a code that has no constant, such as 0 or 7.
	 */
	public static BotVerificationStatus fromCode(int code) {
		return BY_CODE.get(code);
	}

	/**
	 * Throws AssertionError whenever the number of constants is not 6, so adding or removing a
	 * status fails here until the literal is changed.
	 */
	public static void validateCount(int count) {
		if (values().length != 6)
		{
			throw new AssertionError("Update the code calling this with " + 6 + "!");
		}
	}
}
