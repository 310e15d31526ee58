/*
 * Receives crawl results either as lists of result records or as collections of URL data paired
 * with a ProgressListener. Both forms have update, refresh, remove, clear and reset, and update
 * also has an overload taking a config argument. Only the list form has store and flush. Two more
 * methods, update and refresh, take just a listener.
 */
package uk.co.mivotor.seospider.api;

import java.util.Collection;
import java.util.List;

public interface ResultSink {

	void update(List<uk.co.mivotor.seospider.api.h.id185793919> results);

	void refresh(List<uk.co.mivotor.seospider.api.h.id185793919> results);

	void remove(List<uk.co.mivotor.seospider.api.h.id185793919> results);

	void clear(List<uk.co.mivotor.seospider.api.h.id185793919> results);

	void reset(List<uk.co.mivotor.seospider.api.h.id185793919> results);

	void store(List<uk.co.mivotor.seospider.api.h.id185793919> results);

	void flush(List<uk.co.mivotor.seospider.api.h.id185793919> results);

	void update(uk.co.mivotor.seospider.api.ai.id1491090013<?> config, List<uk.co.mivotor.seospider.api.h.id185793919> results);

	void update(ProgressListener progress);

	void refresh(ProgressListener progress);

	void update(Collection<uk.co.mivotor.seospider.data.id995128248> urls, ProgressListener progress);

	void refresh(Collection<uk.co.mivotor.seospider.data.id995128248> urls, ProgressListener progress);

	void remove(Collection<uk.co.mivotor.seospider.data.id995128248> urls, ProgressListener progress);

	void clear(Collection<uk.co.mivotor.seospider.data.id995128248> urls, ProgressListener progress);

	void reset(Collection<uk.co.mivotor.seospider.data.id995128248> urls, ProgressListener progress);

	void update(uk.co.mivotor.seospider.api.ai.id1491090013<?> config, Collection<uk.co.mivotor.seospider.data.id995128248> urls, ProgressListener progress);

}
