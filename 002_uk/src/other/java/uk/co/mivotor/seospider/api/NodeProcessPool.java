/*
 * Creates pooled id733702327 instances through the superclass, numbered from 1 by a counter that
 * advances only when the supplier runs.
 */
package uk.co.mivotor.seospider.api;

import java.nio.file.Path;

public final class NodeProcessPool extends uk.co.mivotor.util.id142006137 {

	private int counter = 0;

	public NodeProcessPool(String connector) {
		super("Node-" + connector, true, false);
	}

	public id733702327 create(Path chrome) {
		return (id733702327) super.id1986286646(() -> new id733702327(++counter, this, chrome));
	}

}
