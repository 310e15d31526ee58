/*
 * Gets a list by applying the owner's function to the stored value, then passes the inherited
 * method a callback that loads the list into the owner's component, replaces the owner's container
 * children with that component's node and invokes the owner's id.
 */
package uk.co.mivotor.seospider.ui.crawl_config.c.b.b;

import java.util.List;

final class ListRefreshTask extends uk.co.mivotor.utils.utils.id185793919 {
	private id1702790497 owner;
	private final Object value;
	
	ListRefreshTask(id1702790497 owner, Object value) {
		this.owner = owner;
		this.value = value;
	}
	
	@Override
	public void id1986286646() {
		List list = (List) this.owner.id185793919.apply(this.value);
		id1986286646(() -> {
			this.owner.id142006137.id1986286646(list);
			this.owner.id142006137.id185793919();
			this.owner.id406866189.getChildren().clear();
			this.owner.id406866189.getChildren().add(this.owner.id142006137.id1986286646());
			this.owner.id.call();
		});
	}
}
