/*
 * LinkBuilder that sets origin LinkOrigin.JS, returns itself from id142006137() and builds an
 * id1847847967 from itself.
 */
package uk.co.mivotor.seospider.data;

public final class JsOrigin extends LinkBuilder {

	public JsOrigin() {
		id142006137 = LinkOrigin.JS;
	}

	@Override
	protected final LinkBuilder id142006137() {
		return this;
	}

	public final id1847847967 build() {
		return new id1847847967(this);
	}
}
