package seo.spider.reports;

/**
 * Declaration order sets the order of types in the report's source column.
 */
enum OrphanPagesReport$OrphanType {
	GA(false),
	GA4(false),
	GSC(true),
	SITEMAP(true)
	;
	// whether URLs of this type are keyed with their protocol
	private final boolean mHasProtocol;

	OrphanPagesReport$OrphanType(final boolean hasProtocol) {
		mHasProtocol = hasProtocol;
	}

	final boolean hasProtocol() {
		return mHasProtocol;
	}
}
