package uk.co.mivotor.seospider.data;

/**
 * Builds mobile alternate links found in HTML, with the origin set to HTML.
 */
public final class MobileAltLinkBuilder extends AbstractLinkBuilder {

	public MobileAltLinkBuilder() {
		// Every mobile alternate link built here starts with an HTML origin.
		origin = LinkOrigin.HTML;
	}

	@Override
	public final MobileAltLink build() {
		return new MobileAltLink(this);
	}
}
