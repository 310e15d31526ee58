/*
 * Classifies link path forms. Each translation key is resolved on every call, into a name or a
 * description, through two different lookups.
 */
package uk.co.mivotor.seospider.data;

public enum LinkPathType {
	UNDEF(""), NA("pathtype.notavailable"), ABSOLUTE("pathtype.absolute"), PATH_RELATIVE("pathtype.pathrelative"), ROOT_RELATIVE("pathtype.rootrelative"), PROTOCOL_RELATIVE("pathtype.protocolrelative");

	private final String mTranslationKey;

	private LinkPathType(String translationKey) {
		this.mTranslationKey = translationKey;
	}

	/**
	 * UNDEF has an empty key, so it yields an empty name and description without any lookup.
	 */
	public final String getName() {
		return this.mTranslationKey.isEmpty() ? "" : uk.co.mivotor.seospider.w.id1986286646.id1986286646(this.mTranslationKey);
	}

	public final String getDescription() {
		return this.mTranslationKey.isEmpty() ? "" : uk.co.mivotor.seospider.w.id1986286646.id142006137(this.mTranslationKey);
	}
}
