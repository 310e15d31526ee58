/*
 * Builder subclass of id142006137 that sets origin LinkOrigin.HTML, returns itself from
 * id142006137() and builds an id617849390 from itself, also through id1986286646().
 */
package uk.co.mivotor.seospider.data;

public final class HtmlLinkOrigin extends id142006137 {

	public HtmlLinkOrigin() {
		id142006137 = LinkOrigin.HTML;
	}

	@Override
	protected final id142006137 id142006137() {
		return this;
	}

	public final id617849390 build() {
		return new id617849390(this);
	}

	@Override
	public final id1986286646 id1986286646() {
		return build();
	}
}
