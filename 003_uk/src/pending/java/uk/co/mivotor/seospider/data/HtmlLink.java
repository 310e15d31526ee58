package uk.co.mivotor.seospider.data;

/**
 * HTML links
 *
 */
public final class HtmlLink extends LinkBuilder {

	public HtmlLink() {
		// Every builder of this type starts with an HTML origin.
		this.origin = LinkOrigin.HTML;
	}

	public final PrevLink newWalker() {
		return new PrevLink(this);
	}

	@Override
	protected final LinkBuilder setCrawlable() {
		return this;
	}

	@Override
	public final AbstractGenericLink self() {
		// Delegates to newWalker, so every build returns a new PrevLink bound to this builder.
		return newWalker();
	}

}
