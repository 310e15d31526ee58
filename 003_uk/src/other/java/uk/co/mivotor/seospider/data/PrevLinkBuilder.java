package uk.co.mivotor.seospider.data;

/**
 * Builds rel prev links found in HTML, with the origin set to HTML.
 */
public final class PrevLinkBuilder extends AbstractLinkBuilder {

	public PrevLinkBuilder() {
		// Every builder of this type starts with an HTML origin.
		this.origin = LinkOrigin.HTML;
	}

	@Override
	public final RelPrevLink build() {
		// Each call creates a new RelPrevLink from the builder's current fields.
		return new RelPrevLink(this);
	}

}
