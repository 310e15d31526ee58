package uk.co.mivotor.seospider.data;

/**
 * Builds MobileAltLink instances with an HTML origin.
 */
public final class HtmlLinkBuilder2 extends AbstractLinkBuilder {

	public HtmlLinkBuilder2() {
		origin = LinkOrigin.HTML;
	}

	public MobileAltLink buildHtmlLink() {
		return new MobileAltLink(this);
	}

	@Override
	protected AbstractLinkBuilder self() {
		return this;
	}

	@Override
	public AbstractGenericLink build() {
		return buildHtmlLink();
	}

}
