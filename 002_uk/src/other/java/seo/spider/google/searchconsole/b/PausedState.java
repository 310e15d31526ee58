/*
 * A paused request state that answers only clearing, by returning to AuthorisedState built from
 * the stored authorization's id1986286646 result.
 */
package seo.spider.google.searchconsole.b;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PausedState extends id1986286646 {

	private static final Logger LOGGER = LogManager.getLogger(PausedState.class);
	
	private final id142006137 authorization;
	
	public PausedState(final id1702790497 manager, final id142006137 auth) {
		super("GSCRequestMgrPausedState", manager);
		authorization = auth;
	}
	
	@Override
	public final void id406866189() {
		id1986286646.id1986286646(new AuthorisedState(id1986286646, authorization.id1986286646()));
	}
}
