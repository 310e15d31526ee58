package uk.co.mivotor.seospider.data;

/**
 * Builds meta refresh redirect links found in HTML, with the origin set to HTML.
 */
public final class HtmlLinkBuilder2 extends AbstractLinkBuilder {

	public HtmlLinkBuilder2() {
		origin = LinkOrigin.HTML;
	}

	@Override
	public final RedirectMetaRefreshLink build() {
		return new RedirectMetaRefreshLink(this);
	}
}
