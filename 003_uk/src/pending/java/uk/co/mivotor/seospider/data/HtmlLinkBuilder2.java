package uk.co.mivotor.seospider.data;

/**
 * Builds MobileAltLink instances with an HTML origin.
 */
public final class HtmlLinkBuilder2 extends LinkBuilder {

	public HtmlLinkBuilder2() {
		origin = LinkOrigin.HTML;
	}

	public MobileAltLink buildHtmlLink() {
		return new MobileAltLink(this);
	}

	@Override
	protected LinkBuilder setCrawlable() {
		return this;
	}

	@Override
	public AbstractGenericLink self() {
		return buildHtmlLink();
	}

}
