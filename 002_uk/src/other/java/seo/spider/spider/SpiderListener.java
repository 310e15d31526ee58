/*
 * Callback interface for spider lifecycle and data events, including state changes, pause, resume,
 * stop, start, reset, completion, cancellation, record changes, crawl file load, save and export,
 * settings, progress and API updates. It has only abstract methods and no defaults, so every
 * implementer must supply each callback.
 */
package seo.spider.spider;

import java.io.File;
import java.util.List;

import uk.co.mivotor.seospider.api.API;

/**
 * Listens for spider changes.
 */
public interface SpiderListener {
	void onStateChanged(id1828583771 state);

	void onPause();

	void onResume();

	void onStop();

	void onRespider(id1913536693 records);

	void onRemove(id1913536693 records);

	void onApiUpdate(API api, List<String> domain);

	void onDone();

	void onCancel();

	void onTask(uk.co.mivotor.seospider.j.id1986286646 task);

	void onStart();

	void onReset();

	void onRecords(List<uk.co.mivotor.seospider.data.id995128248> records, uk.co.mivotor.seospider.api.id995128248 changeType);

	void onLoad(File crawlFile);

	void onSave();

	void onExport(File crawlFile);

	void onClear();

	void onRefresh();

	void onSettings(id1116396846 configSettings);

	void onReload();

	void onNext();

	void onEnd();

	void onProgress(uk.co.mivotor.seospider.P.a.id234677204 progress);

	void onRestart();

	void onIdle();
}
