package uk.co.mivotor.seospider.data;

/**
 * Builds MetaRefreshLink instances with an HTML origin.
 */
public final class EmbedLinkBuilder extends AbstractLinkBuilder {

	public EmbedLinkBuilder() {
		origin = LinkOrigin.HTML;
	}

	public MetaRefreshLink buildEmbedLink() {
		return new MetaRefreshLink(this);
	}

	@Override
	protected AbstractLinkBuilder self() {
		return this;
	}

	@Override
	public AbstractGenericLink build() {
		return buildEmbedLink();
	}

}
