/*
 * Wraps a crawled URL record so that its full data can leave memory and be reloaded from a
 * database-backed store when needed. Each instance keeps the address and the results store
 * strongly, and holds the full record only through a weak reference. getDelegateUrl returns that
 * record or, once it has been collected, reloads it from the store's URL cache by address. The
 * main URL row is written on the calling thread, while outlinks and per-feature data are queued on
 * one static executor shared by every instance. Getters either forward to the delegate or first
 * register a flag-keyed loader that reads the related data back from the store.
 */
package uk.co.mivotor.seospider.data;

import java.io.ObjectOutputStream;
import java.lang.ref.WeakReference;
import java.sql.SQLNonTransientConnectionException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.network.httpclient.HttpVersion;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

public final class CachedSpiderUrl extends BaseSpiderUrl {
	private static final Logger LOGGER = LogManager.getLogger(CachedSpiderUrl.class);

	private static final int THREAD_COUNT = 100;

	/**
	 * Factory for the shared executor: 100 threads and the name "sql" go to SqlExecutor. It is
	 * kept so that shutdown can build a fresh executor after stopping the old one.
	 */
	private static Supplier<uk.co.mivotor.utils.U.Executor> executorSupplier =
			() -> new SqlExecutor(THREAD_COUNT, "sql");

	/**
	 * Static and shared by all instances, so every background save queued by create, load, save
	 * and addOutlink goes through this one executor.
	 */
	private static uk.co.mivotor.utils.U.Executor executor = executorSupplier.get();

	/**
	 * The address is held strongly because it is the key that reloadUrl, the loaders and the store
	 * updates use once the delegate is gone.
	 */
	private final String address;

	/**
	 * A weak reference, so the full record can be garbage collected; it is reassigned in reloadUrl
	 * and cleared in writeObject.
	 */
	private WeakReference<SpiderUrl> urlRef;

	/**
	 * A null delegate is allowed. WeakReference.get then returns null, so the first delegate
	 * access reloads the record from the store.
	 */
	private CachedSpiderUrl(final String address, final SpiderUrl delegate, final seo.spider.results.ResultsStore store) {
		super(store);
		this.address = address;
		urlRef = new WeakReference<>(delegate);
	}

	/**
	 * Creates a new url taking the attributes from the passed url as initialisation data.
	 */
	public static CachedSpiderUrl create(final SpiderUrl url, final seo.spider.results.ResultsStore store) {
		// The URL row is inserted on the caller's thread before any background work is queued, so
		// the row exists before the per-feature saves run.
		final CachedSpiderUrl self = new CachedSpiderUrl(url.getAddress(), url, store);
		self.getStore().getUrls().insert(url);
		// The lambda captures the passed url strongly, so the record stays reachable until this
		// task has run, even if the weak reference would otherwise let it go.
		executor.execute(() -> {
			self.getStore().getOutlinks().save(url.getAddress(), url.getOutlinks());
			self.getStore().getCustomSearch().save(url);
			self.getStore().getCustomExtraction().save(url);
			self.getStore().getCustomJavascript().save(url);
			self.getStore().getLoadedResources().save(url);
			self.getStore().getAmpValidation().save(url);
			self.getStore().getHtmlValidation().save(url);
		});
		return self;
	}

	public static CachedSpiderUrl load(final SpiderUrl url, final seo.spider.results.ResultsStore store) {
		final CachedSpiderUrl self = new CachedSpiderUrl(url.getAddress(), url, store);
		// Unlike create, this does not save outlinks; it adds them to the link index, then inserts
		// the row and queues the other feature saves.
		self.getStore().getLinkIndex().addAll(url.getOutlinks());
		self.getStore().getUrls().insert(url);
		executor.execute(() -> {
			self.getStore().getCustomSearch().save(url);
			self.getStore().getCustomExtraction().save(url);
			self.getStore().getCustomJavascript().save(url);

			self.getStore().getLoadedResources().save(url);

			self.getStore().getAmpValidation().save(url);
			self.getStore().getHtmlValidation().save(url);
		});
		return self;
	}

	/**
	 * Builds an instance with no delegate and writes nothing to the store; the record is fetched
	 * from the store's URL cache on first access.
	 */
	public static CachedSpiderUrl create(final String address, final seo.spider.results.ResultsStore store) {
		return new CachedSpiderUrl(address, null, store);
	}

	public static void shutdown() {
		// The old executor is shut down and a fresh one is built from the supplier, so instances
		// created later can still queue saves.
		executor.shutdown();
		executor = executorSupplier.get();
	}

	/**
	 * Runs the store access on the executor and blocks until it has completed.
	 */
	public static void runAndWait(final UrlDataStore store) {
		// The semaphore starts with zero permits, so acquireUninterruptibly blocks until the
		// queued task calls release. A thread interrupt does not end the wait early.
		final Semaphore waiter = new Semaphore(0);
		executor.execute(() -> {
			// Queued behind any earlier tasks on the same executor; the caller resumes only after
			// this store access has finished.
			store.getOutlinks();
			waiter.release();
		});
		waiter.acquireUninterruptibly();
	}

	public static boolean isBusy() {
		return executor.isRunning();
	}

	@Override
	public void save() {
		final CachedSpiderUrl self = this;
		// The row for this wrapper is inserted on the calling thread; outlinks, custom data and
		// the three address-keyed updates then run later on the executor.
		self.getStore().getUrls().insert(this);
		executor.execute(() -> {
			self.getStore().getOutlinks().save(self);
			self.getStore().getCustomSearch().save(self);
			self.getStore().getCustomExtraction().save(self);
			self.getStore().getCustomJavascript().save(self);
			// Loaded resources and both validations are updated by address rather than saved from
			// the object, unlike the three saves above.
			self.getStore().getLoadedResources().update(getAddress());
			self.getStore().getAmpValidation().update(getAddress());
			self.getStore().getHtmlValidation().update(getAddress());
		});
	}

	@Override
	public Set<Integer> getStatusCodes() {
		// When the settings flags are not enabled, the delegate is not touched and the shared
		// default status codes are returned, so no reload happens.
		return getResultsStore().getSettings().getFlags().isEnabled() ? getDelegateUrl().getStatusCodes() : uk.co.mivotor.seospider.M.Defaults.defaultStatusCodes;
	}

	@Override
	public void clearLinks() {
		getDelegateUrl().clearLinks();
	}

	@Override
	public void markDirty() {
		final SpiderUrl delegate = getDelegateUrl();
		final CachedSpiderUrl self = this;
		// The whole URL row is rewritten from the delegate on the calling thread; that call
		// reloads the record first if it had been collected.
		self.getStore().getUrls().update(delegate);
	}

	@Override
	public void setDepth(final int depth) {
		getDelegateUrl().setDepth(depth);
	}

	@Override
	public Links getLinks() {
		return getDelegateUrl().getLinks();
	}

	@Override
	public Links getInlinks() {
		return getDelegateUrl().getInlinks();
	}

	@Override
	public boolean isRedirect() {
		return getDelegateUrl().isRedirect();
	}

	@Override
	public void resetLinks() {
		final SpiderUrl delegate = getDelegateUrl();
		delegate.resetLinks();
	}

	@Override
	public void setLevel(final int level) {
		final SpiderUrl delegate = getDelegateUrl();
		// The delegate is changed first, and then only the level column is written, from the
		// updated delegate.
		delegate.setLevel(level);
		final CachedSpiderUrl self = this;
		self.getStore().getUrls().updateLevel(delegate);
	}

	@Override
	public void setTitle(final String title) {
		final SpiderUrl delegate = getDelegateUrl();
		// Same pattern as setLevel: the in-memory title is set, then updateTitle persists it from
		// the delegate.
		delegate.setTitle(title);
		final CachedSpiderUrl self = this;
		self.getStore().getUrls().updateTitle(delegate);
	}

	@Override
	public void setDescription(final String description) {
		final SpiderUrl delegate = getDelegateUrl();
		delegate.setDescription(description);
		final CachedSpiderUrl self = this;
		self.getStore().getUrls().updateDescription(delegate);
	}

	@Override
	public void addOutlink(final Outlink outlink) {
		final CachedSpiderUrl self = this;
		// getUrlWithOutlinks registers the outlink loader before the link is added in memory, and
		// only the one new link is queued for saving.
		final SpiderUrl url = self.getUrlWithOutlinks();
		url.addOutlink(outlink);
		executor.execute(() -> self.getStore().getOutlinks().save(url.getAddress(), Collections.singletonList(outlink)));
	}

	@Override
	public void addInlink(final Outlink inlink) {
		final CachedSpiderUrl self = this;
		self.getUrlWithOutlinks().addInlink(inlink);
		// Unlike addOutlink, the inlink is saved on the calling thread rather than queued.
		self.getStore().getOutlinks().save(inlink);
	}

	@Override
	public String getAddress() {
		// Served from the stored field, so reading the address never reloads the record.
		return address;
	}

	@Override
	public String getContentType() {
		return getDelegateUrl().getContentType();
	}

	@Override
	public int getResponseCode() {
		return getDelegateUrl().getResponseCode();
	}

	@Override
	public String getRedirectUrl() {
		return getDelegateUrl().getRedirectUrl();
	}

	@Override
	public int getDepth() {
		return getDelegateUrl().getDepth();
	}

	@Override
	public int getLevel() {
		return getDelegateUrl().getLevel();
	}

	@Override
	public int getSize() {
		return getDelegateUrl().getSize();
	}

	@Override
	public Optional<uk.co.mivotor.seospider.structured.data.raw.RawStructuredData> getRaw() {
		return getDelegateUrl().getRaw();
	}

	@Override
	public String getTitle() {
		return getDelegateUrl().getTitle();
	}

	@Override
	public List<Heading> getHeadings1() {
		return getDelegateUrl().getHeadings1();
	}

	@Override
	public List<Heading> getHeadings2() {
		return getDelegateUrl().getHeadings2();
	}

	@Override
	public List<String> getCanonicals() {
		return getDelegateUrl().getCanonicals();
	}

	@Override
	public long getCrawlTime() {
		return getDelegateUrl().getCrawlTime();
	}

	@Override
	public int getWordCount() {
		return getDelegateUrl().getWordCount();
	}

	@Override
	public String getLanguage() {
		return getDelegateUrl().getLanguage();
	}

	@Override
	public String getEncoding() {
		// Avoids reloading the url when only the address is needed
		final SpiderUrl delegate = urlRef.get();
		if (delegate != null) {
			return delegate.getEncoding();
		}

		return uk.co.mivotor.utils.X.UrlEncoder.encode(address);
	}

	@Override
	public String getHash() {
		return getDelegateUrl().getHash();
	}

	@Override
	public String getReferrer() {
		return getDelegateUrl().getReferrer();
	}

	@Override
	public SpiderUrlType getType() {
		final CachedSpiderUrl self = this;
		// Goes through getUrlWithOutlinks, so the outlink loader is registered before the type is
		// read; the link-list getters below follow the same path.
		return self.getUrlWithOutlinks().getType();
	}

	@Override
	public String getCacheKey() {
		// The three key getters go through getUrlWithHtml, which registers the HTML loader before
		// the key is read.
		return getUrlWithHtml().getCacheKey();
	}

	@Override
	public String getSecondaryKey() {
		return getUrlWithHtml().getSecondaryKey();
	}

	@Override
	public String getTertiaryKey() {
		return getUrlWithHtml().getTertiaryKey();
	}

	@Override
	public List<String> getStatusText() {
		return getDelegateUrl().getStatusText();
	}

	@Override
	public int getScore() {
		return getDelegateUrl().getScore();
	}

	@Override
	public UrlPayload getPayload() {
		return getDelegateUrl().getPayload();
	}

	@Override
	public float getRatio() {
		return getDelegateUrl().getRatio();
	}

	@Override
	public int getPriority() {
		return getDelegateUrl().getPriority();
	}

	@Override
	public int getRank() {
		return getDelegateUrl().getRank();
	}

	@Override
	public String getTag() {
		return getDelegateUrl().getTag();
	}

	@Override
	public PageMeta getMeta() {
		final CachedSpiderUrl self = this;
		return self.getUrlWithOutlinks().getMeta();
	}

	@Override
	public List<Directive> getDirectives() {
		return getDelegateUrl().getDirectives();
	}

	@Override
	public boolean isValid() {
		return getDelegateUrl().isValid();
	}

	@Override
	public boolean isIndexable() {
		return getDelegateUrl().isIndexable();
	}

	@Override
	public boolean isFollowable() {
		return getDelegateUrl().isFollowable();
	}

	@Override
	public List<HreflangLink> getHreflangs() {
		final CachedSpiderUrl self = this;
		return self.getUrlWithOutlinks().getHreflangs();
	}

	@Override
	public List<HreflangLink> getHttpHreflangs() {
		final CachedSpiderUrl self = this;
		return self.getUrlWithOutlinks().getHttpHreflangs();
	}

	@Override
	public List<PaginationLink> getPaginationLinks() {
		final CachedSpiderUrl self = this;
		return self.getUrlWithOutlinks().getPaginationLinks();
	}

	@Override
	public List<CanonicalLink> getCanonicalLinks() {
		final CachedSpiderUrl self = this;
		return self.getUrlWithOutlinks().getCanonicalLinks();
	}

	@Override
	public List<ImageLink> getImages() {
		final CachedSpiderUrl self = this;
		return self.getUrlWithOutlinks().getImages();
	}

	@Override
	public List<AmpLink> getAmpLinks() {
		final CachedSpiderUrl self = this;
		return self.getUrlWithOutlinks().getAmpLinks();
	}

	@Override
	public List<RelLink> getRelLinks() {
		final CachedSpiderUrl self = this;
		return self.getUrlWithOutlinks().getRelLinks();
	}

	@Override
	public List<ScriptLink> getScripts() {
		final CachedSpiderUrl self = this;
		return self.getUrlWithOutlinks().getScripts();
	}

	@Override
	public List<StyleLink> getStylesheets() {
		final CachedSpiderUrl self = this;
		return self.getUrlWithOutlinks().getStylesheets();
	}

	@Override
	public List<IframeLink> getIframes() {
		final CachedSpiderUrl self = this;
		return self.getUrlWithOutlinks().getIframes();
	}

	@Override
	public List<MediaLink> getMedia() {
		final CachedSpiderUrl self = this;
		return self.getUrlWithOutlinks().getMedia();
	}

	@Override
	public seo.spider.results.UrlStatus getUrlStatus() {
		return getDelegateUrl().getUrlStatus();
	}

	@Override
	public List<LinkDetails> getOutlinks() {
		final CachedSpiderUrl self = this;
		return self.getUrlWithOutlinks().getOutlinks();
	}

	@Override
	public Map<Integer, List<String>> getCustomExtraction() {
		// Each custom-data getter registers its loader on the delegate before reading from it, so
		// data saved to the store can be set back onto the record.
		loadCustomExtraction();
		return getDelegateUrl().getCustomExtraction();
	}

	@Override
	public Map<Integer, List<String>> getCustomJavascript() {
		loadCustomJavascript();
		return getDelegateUrl().getCustomJavascript();
	}

	@Override
	public Map<Integer, Integer> getCustomSearchMatches() {
		loadCustomSearchMatches();
		return getDelegateUrl().getCustomSearchMatches();
	}

	@Override
	public List<ResourceLink> getInternalResources() {
		final CachedSpiderUrl self = this;
		return self.getUrlWithOutlinks().getInternalResources();
	}

	@Override
	public List<ResourceLink> getExternalResources() {
		final CachedSpiderUrl self = this;
		return self.getUrlWithOutlinks().getExternalResources();
	}

	@Override
	public List<ResourceLink> getBlockedResources() {
		final CachedSpiderUrl self = this;
		return self.getUrlWithOutlinks().getBlockedResources();
	}

	@Override
	public List<ResourceLink> getFailedResources() {
		final CachedSpiderUrl self = this;
		return self.getUrlWithOutlinks().getFailedResources();
	}

	@Override
	public List<ValidationIssue> getValidationIssues() {
		return getDelegateUrl().getValidationIssues();
	}

	@Override
	public String getValidationSummary() {
		return getDelegateUrl().getValidationSummary();
	}

	@Override
	public List<ValidationIssue> getValidationWarnings() {
		return getDelegateUrl().getValidationWarnings();
	}

	@Override
	public List<ValidationIssue> getValidationErrors() {
		return getDelegateUrl().getValidationErrors();
	}

	@Override
	public boolean hasAlternate() {
		return getDelegateUrl().hasAlternate();
	}

	@Override
	public boolean hasTag() {
		return getDelegateUrl().hasTag();
	}

	@Override
	public boolean hasMeta() {
		return getDelegateUrl().hasMeta();
	}

	@Override
	public boolean isLoaded() {
		return getDelegateUrl().isLoaded();
	}

	@Override
	public List<LinkDetails> getInternalOutlinks() {
		final CachedSpiderUrl self = this;
		return self.getUrlWithOutlinks().getInternalOutlinks();
	}

	@Override
	public List<LinkDetails> getExternalOutlinks() {
		final CachedSpiderUrl self = this;
		return self.getUrlWithOutlinks().getExternalOutlinks();
	}

	@Override
	public String getDisplayName() {
		return getDelegateUrl().getDisplayName();
	}

	@Override
	public String getMimeType() {
		final CachedSpiderUrl self = this;
		return self.getUrlWithOutlinks().getMimeType();
	}

	@Override
	public List<LinkDetails> getNofollowLinks() {
		final CachedSpiderUrl self = this;
		return self.getUrlWithOutlinks().getNofollowLinks();
	}

	@Override
	public List<AnchorLink> getAnchors() {
		final CachedSpiderUrl self = this;
		return self.getUrlWithOutlinks().getAnchors();
	}

	@Override
	public List<FormLink> getFormLinks() {
		final CachedSpiderUrl self = this;
		return self.getUrlWithOutlinks().getFormLinks();
	}

	@Override
	public List<LinkDetails> getRedirectLinks() {
		final CachedSpiderUrl self = this;
		return self.getUrlWithOutlinks().getRedirectLinks();
	}

	@Override
	public List<MobileLink> getMobileLinks() {
		final CachedSpiderUrl self = this;
		return self.getUrlWithOutlinks().getMobileLinks();
	}

	@Override
	public List<NextPrevLink> getNextPrevLinks() {
		final CachedSpiderUrl self = this;
		return self.getUrlWithOutlinks().getNextPrevLinks();
	}

	@Override
	public boolean isPending() {
		return getDelegateUrl().isPending();
	}

	@Override
	public boolean isRendered() {
		return getDelegateUrl().isRendered();
	}

	@Override
	public List<String> getLoadedResources() {
		final CachedSpiderUrl self = this;
		// Registers the loaded-resources loader first; the getters for AMP and HTML validation,
		// forms, headers and cookies below use the same order.
		loadLinkedResources();
		return self.getDelegateUrl().getLoadedResources();
	}

	@Override
	public List<ExternalLink> getExternalLinks() {
		final CachedSpiderUrl self = this;
		return self.getUrlWithOutlinks().getExternalLinks();
	}

	@Override
	public List<SitemapLink> getSitemapLinks() {
		final CachedSpiderUrl self = this;
		return self.getUrlWithOutlinks().getSitemapLinks();
	}

	@Override
	public List<JavascriptLink> getJavascriptLinks() {
		final CachedSpiderUrl self = this;
		return self.getUrlWithOutlinks().getJavascriptLinks();
	}

	@Override
	public List<PdfLink> getPdfLinks() {
		final CachedSpiderUrl self = this;
		return self.getUrlWithOutlinks().getPdfLinks();
	}

	@Override
	public List<VideoLink> getVideoLinks() {
		final CachedSpiderUrl self = this;
		return self.getUrlWithOutlinks().getVideoLinks();
	}

	@Override
	public List<AudioLink> getAudioLinks() {
		final CachedSpiderUrl self = this;
		return self.getUrlWithOutlinks().getAudioLinks();
	}

	@Override
	public boolean isBlocked() {
		return getDelegateUrl().isBlocked();
	}

	@Override
	public Optional<AmpValidation> getAmpValidation() {
		final CachedSpiderUrl self = this;
		loadAmpValidation();
		return self.getDelegateUrl().getAmpValidation();
	}

	@Override
	public Optional<uk.co.mivotor.seospider.v.HtmlValidation> getHtmlValidation() {
		final CachedSpiderUrl self = this;
		loadHtmlValidation();
		return self.getDelegateUrl().getHtmlValidation();
	}

	@Override
	public boolean isFinal() {
		return getDelegateUrl().isFinal();
	}

	@Override
	public boolean isSecure() {
		return getDelegateUrl().isSecure();
	}

	@Override
	public boolean isCached() {
		return getDelegateUrl().isCached();
	}

	@Override
	public boolean isExternal() {
		return getDelegateUrl().isExternal();
	}

	@Override
	public boolean hasCookies() {
		return getDelegateUrl().hasCookies();
	}

	@Override
	public boolean hasHeaders() {
		return getDelegateUrl().hasHeaders();
	}

	@Override
	public uk.co.mivotor.seospider.data.c.FormCollection getForms() {
		final CachedSpiderUrl self = this;
		loadFormCollection();
		return self.getDelegateUrl().getForms();
	}

	@Override
	public uk.co.mivotor.seospider.data.d.HttpHeaders getRequestHeaders() {
		final CachedSpiderUrl self = this;
		loadRequestHeaders();
		return self.getDelegateUrl().getRequestHeaders();
	}

	@Override
	public uk.co.mivotor.seospider.data.d.HttpHeaders getResponseHeaders() {
		final CachedSpiderUrl self = this;
		loadResponseHeaders();
		return self.getDelegateUrl().getResponseHeaders();
	}

	@Override
	public uk.co.mivotor.seospider.data.b.Cookies getCookies() {
		final CachedSpiderUrl self = this;
		loadCookies();
		return self.getDelegateUrl().getCookies();
	}

	@Override
	public HttpVersion getHttpVersion() {
		return getDelegateUrl().getHttpVersion();
	}

	@Override
	public long getDuration() {
		return getDelegateUrl().getDuration();
	}

	@Override
	public boolean isCompressed() {
		return getDelegateUrl().isCompressed();
	}

	@Override
	public Optional<PageSpeedData> getPageSpeedData() {
		return getDelegateUrl().getPageSpeedData();
	}

	@Override
	public Optional<CrawlAnalysis> getCrawlAnalysis() {
		return getDelegateUrl().getCrawlAnalysis();
	}

	@Override
	public int getInlinkCount() {
		return getDelegateUrl().getInlinkCount();
	}

	@Override
	public int getOutlinkCount() {
		return getDelegateUrl().getOutlinkCount();
	}

	@Override
	public boolean isChunked() {
		return getDelegateUrl().isChunked();
	}

	@Override
	public IndexabilityStatus getIndexability() {
		return getDelegateUrl().getIndexability();
	}

	@Override
	public String getServer() {
		return getDelegateUrl().getServer();
	}

	@Override
	public long getLastModified() {
		return getDelegateUrl().getLastModified();
	}

	@Override
	public boolean isCompatible(final SoftwareVersion version) {
		return getDelegateUrl().isCompatible(version);
	}

	@Override
	public String getBuild() {
		return getDelegateUrl().getBuild();
	}

	@Override
	public double getWeight() {
		return getDelegateUrl().getWeight();
	}

	/**
	 * The passed storage is ignored; this class always obtains storage from the results store in
	 * getStore.
	 */
	@Override
	public void setStorage(final uk.co.mivotor.seospider.storage.Storage storage) {
	}

	@Override
	public void writeObject(final ObjectOutputStream oos) {
		final CachedSpiderUrl self = this;
		// Every loader is registered before serialising, so the delegate can carry all the data
		// that was saved to the store, not only what is already in memory.
		self.loadCustomExtraction();
		self.loadCustomJavascript();
		self.loadLinkedResources();

		self.loadCustomSearchMatches();
		// Called for its side effect of registering the outlink loader; the returned delegate is
		// not used.
		self.getUrlWithOutlinks();

		self.loadAmpValidation();
		self.loadHtmlValidation();

		self.loadHtml();

		self.loadFormCollection();

		self.loadRequestHeaders();
		self.loadResponseHeaders();

		self.loadCookies();

		getDelegateUrl().writeObject(oos);
		// After writing, the cache entry for this address is dropped and the weak reference is
		// cleared, so the next access reloads a fresh record through reloadUrl.
		self.getStore().getUrlCache().invalidate(self.address);
		self.urlRef.clear();
	}

	@Override
	public String toString() {
		return getDelegateUrl().toString();
	}

	/**
	 * Returns the delegate, reloading it from the store if it has been garbage collected.
	 */
	private synchronized SpiderUrl getDelegateUrl() {
		// The method holds this instance's lock, so the null check and the replacement of urlRef
		// in reloadUrl happen together and are not interleaved with another thread doing the same.
		final SpiderUrl delegate = urlRef.get();
		return delegate != null ? delegate : reloadUrl();
	}

	private SpiderUrl reloadUrl() {
		try {
			// requireNonNull turns a missing store into an exception, which is then handled by the
			// catch below like any other failure.
			final UrlDataStore store = Objects.requireNonNull(getStore());
			final SpiderUrl spiderUrl = (SpiderUrl) store.getUrlCache().get(address);

			// The settings are loaded on the reloaded record before it is cached in urlRef, so
			// loaders registered later work against loaded settings.
			spiderUrl.getSettings().load();

			// Only the new record is kept, and only weakly, so it can be collected again and
			// reloaded on a later call.
			urlRef = new WeakReference<>(spiderUrl);
			return spiderUrl;
		} catch (Exception e) {
			boolean interruptedException = false;
			// Walks the whole cause chain. For example, an exception wrapping an
			// InterruptedException matches at depth one, which sets the interrupt flag and stops
			// the loop.
			for (Throwable inner = e; inner != null; inner = inner.getCause()) {
				if (inner instanceof uk.co.mivotor.db.utils.DatabaseInterruptedException
					|| inner instanceof InterruptedException
					|| inner instanceof SQLNonTransientConnectionException) {
					// The thread's interrupt status is set again, so callers further up still see
					// that the thread was interrupted after it is turned into
					// DatabaseInterruptedException.
					Thread.currentThread().interrupt();
					interruptedException = true;
					break;
				}
			}

			if (interruptedException) {
				throw new uk.co.mivotor.db.utils.DatabaseInterruptedException();
			}

			final Exception cause = e;
			// Any other failure is logged as fatal with the address and then raised as an
			// AssertionError, which callers catching Exception will not catch.
			LOGGER.fatal(() -> "reloadSpiderUrl failed for url " + address + " " + cause, e);
			throw new AssertionError(e);
		}
	}

	private SpiderUrl getUrlWithOutlinks() {
		final SpiderUrl delegate = getDelegateUrl();
		// The loader is registered under OUTLINKS and replaces the delegate's links with those
		// stored for this address.
		delegate.getSettings().addListener(Flag.OUTLINKS, this::loadLinks);

		return delegate;
	}

	private SpiderUrl getUrlWithHtml() {
		loadHtml();

		return getDelegateUrl();
	}

	private void loadLinks() {
		final SpiderUrl delegate = getDelegateUrl();
		// Assigns the links field directly, using the address as the key into the outlink store.
		delegate.links = getStore().getOutlinks().load(address);
	}

	private void loadCustomSearchMatches() {
		final SpiderUrl delegate = getDelegateUrl();
		// When this loader runs, each stored match count is copied into the delegate by key. The
		// lambda calls getDelegateUrl again, so it writes to whichever record is live at that
		// moment.
		delegate.getSettings().addListener(Flag.CUSTOM_SEARCH_MATCHES, () -> {
			final Map<Integer, Integer> matches = getStore().getCustomSearch().load(address);
			matches.forEach((key, value) -> getDelegateUrl().setCustomSearch(key, value));
		});
	}

	private void loadCustomExtraction() {
		final SpiderUrl delegate = getDelegateUrl();
		delegate.getSettings().addListener(Flag.CUSTOM_EXTRACTION, () -> {
			// The loaded extraction map replaces the delegate's map as a whole rather than being
			// merged key by key.
			final Map<Integer, List<String>> extraction = getStore().getCustomExtraction().load(address);
			getDelegateUrl().setCustomExtraction(extraction);
		});
	}

	private void loadCustomJavascript() {
		final SpiderUrl delegate = getDelegateUrl();
		delegate.getSettings().addListener(Flag.CUSTOM_JAVASCRIPT, () -> {
			final Map<Integer, List<String>> javascript = getStore().getCustomJavascript().load(address);
			getDelegateUrl().setCustomJavascript(javascript);
		});
	}

	private void loadLinkedResources() {
		final SpiderUrl delegate = getDelegateUrl();
		// The resource list is read by address and set on the live delegate when the loader runs.
		delegate.getSettings().addListener(Flag.LOADED_RESOURCES,
			() -> getDelegateUrl().setLoadedResources(getStore().getLoadedResources().load(address)));
	}

	private void loadAmpValidation() {
		final SpiderUrl delegate = getDelegateUrl();
		delegate.getSettings().addListener(Flag.AMP_VALIDATION_DATA,
			() -> getDelegateUrl().ampValidation = getStore().getAmpValidation().load(address));
	}

	private void loadHtmlValidation() {
		final SpiderUrl delegate = getDelegateUrl();
		delegate.getSettings().addListener(Flag.HTML_VALIDATION_DATA,
			() -> getDelegateUrl().htmlValidation = getStore().getHtmlValidation().load(address));
	}

	private void loadHtml() {
		// One store read gives both the HTML and the text, and both are set on the delegate.
		getDelegateUrl().getSettings().addListener(Flag.HTML, () -> {
			final uk.co.mivotor.seospider.db.HtmlRecord url = getStore().getUrls().loadHtml(address);
			getDelegateUrl().setHtml(url.getHtml());
			getDelegateUrl().setText(url.getText());
		});
	}

	private void loadFormCollection() {
		final SpiderUrl delegate = getDelegateUrl();
		delegate.getSettings().addListener(Flag.HTML_FORM_COLLECTION, () -> {
			// The raw forms from the store are parsed into a FormCollection before being assigned;
			// the header and cookie loaders parse the same way.
			final uk.co.mivotor.seospider.data.c.FormCollection forms =
				uk.co.mivotor.seospider.data.c.FormCollection.parse(getStore().getUrls().loadForms(address));
			getDelegateUrl().forms = forms;
		});
	}

	private void loadRequestHeaders() {
		getDelegateUrl().getSettings().addListener(Flag.HTTP_REQUEST_HEADER, () -> {
			final uk.co.mivotor.seospider.data.d.HttpHeaders headers =
				uk.co.mivotor.seospider.data.d.HttpHeaders.parse(getStore().getUrls().loadRequestHeaders(address));
			getDelegateUrl().requestHeaders = headers;
		});
	}

	private void loadResponseHeaders() {
		getDelegateUrl().getSettings().addListener(Flag.HTTP_RESPONSE_HEADER, () -> {
			final uk.co.mivotor.seospider.data.d.HttpHeaders headers =
				uk.co.mivotor.seospider.data.d.HttpHeaders.parse(getStore().getUrls().loadResponseHeaders(address));
			getDelegateUrl().responseHeaders = headers;
		});
	}

	private void loadCookies() {
		getDelegateUrl().getSettings().addListener(Flag.COOKIE, () -> {
			final uk.co.mivotor.seospider.data.b.Cookies cookies =
				uk.co.mivotor.seospider.data.b.Cookies.parse(getStore().getUrls().loadCookies(address));
			getDelegateUrl().cookies = cookies;
		});
	}

	private UrlDataStore getStore() {
		// Assumes the results store's storage is a DbStorage; any other storage type fails this
		// cast with a ClassCastException.
		return ((uk.co.mivotor.seospider.storage.db.DbStorage) getResultsStore().getStorage()).getStore();
	}
}
