package uk.co.mivotor.seospider.data;

/**
 * Builds MetaRefreshLink instances with an HTML origin.
 */
public final class EmbedLinkBuilder extends LinkBuilder {

	public EmbedLinkBuilder() {
		origin = LinkOrigin.HTML;
	}

	public MetaRefreshLink buildEmbedLink() {
		return new MetaRefreshLink(this);
	}

	@Override
	protected LinkBuilder setCrawlable() {
		return this;
	}

	@Override
	public AbstractGenericLink self() {
		return buildEmbedLink();
	}

}
