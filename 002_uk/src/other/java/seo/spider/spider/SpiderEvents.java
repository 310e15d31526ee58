/*
 * Declares the callbacks a spider state can receive. Most are overloads of id1986286646, told
 * apart by parameter type: a file, a list of strings, a success flag, a monitor, a disk reading,
 * state objects, and two forms that take a child and a parent result.
 */
package seo.spider.spider;

import java.io.File;
import java.util.List;

interface SpiderEvents
{
	String id1702790497();

	void id1986286646();

	void id142006137();

	void id1986286646(id1828583771 crawlStats);

	void h_();

	void id995128248();

	void id1986286646(id1913536693 spiderState);

	void id142006137(id1913536693 spiderState);

	void id284993349();

	void id896187477();

	void id945878610();

	void id1986286646(uk.co.mivotor.seospider.j.id1986286646 crawlEvent);

	void id2017611188();

	void id1986286646(id1116396846 savedEvent);

	void id1088717679();

	void id1248119542();

	void id1801461608();

	void id1986286646(File crawlFile);

	void id2070281971();

	void id1575318163();

	void id142006137(File dir);

	void id1310657467();

	void id1986286646(uk.co.mivotor.seospider.P.a.id234677204 state);

	void id575491747();

	void id762949364();

	void id1986286646(List<String> seedList);

	void id1042291041();

	void id1986286646(List<uk.co.mivotor.seospider.data.id995128248> selectedObjects,
		uk.co.mivotor.seospider.api.id995128248 event);

	void id1500234459();

	void id1986286646(boolean success);

	/**
	 * The two child and parent forms differ only by the extra third argument, so an implementation
	 * has to handle both forms.
	 */
	void id1986286646(uk.co.mivotor.seospider.data.id1226632114 child, seo.spider.h.id234677204 parent,
		id1088717679 progress);

	void id1986286646(uk.co.mivotor.seospider.data.id1226632114 child, seo.spider.h.id234677204 parent);

	void i_();

	void id1986286646(String crawlTitle, id945878610 crawlState);

	void id1986286646(seo.spider.util.a.id142006137 monitor);

	void id1986286646(uk.co.mivotor.utils.k.id406866189 disk);
}
