/*
 * Memoises ValidationResults during one validation pass so that repeated checks can reuse an
 * earlier answer. AbstractTaskScheduler owns one instance, clears it at the start of validateTask
 * and validateTasks, and passes it to ScheduleValidator.validate, so results last for one run
 * only. Single results sit in four nullable fields and keyed ones in hash maps. Every getter wraps
 * the lookup in Optional, so an empty Optional means nothing is cached yet. Nothing here is
 * synchronized.
 */
package uk.co.mivotor.seospider.scheduler;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * Caches validation results for the duration of a validation run.
 */
final class TaskResultCache {

	/**
	 * A cached ValidationResult.
	 */
	private ValidationResult addResult;

	/**
	 * A cached ValidationResult.
	 */
	private ValidationResult editResult;

	/**
	 * A cached ValidationResult.
	 */
	private ValidationResult deleteResult;

	/**
	 * A cached ValidationResult.
	 */
	private ValidationResult runResult;

	/**
	 * Map from AiProvider to ValidationResult.
	 */
	private Map<AiProvider<?>, ValidationResult> resultsByType;

	/**
	 * ValidationResults keyed by task name.
	 */
	private Map<String, ValidationResult> resultsByTaskName;

	/**
	 * ValidationResults keyed by name.
	 */
	private Map<String, ValidationResult> resultsByName;

	/**
	 * ValidationResults keyed by label.
	 */
	private Map<String, ValidationResult> resultsByPath;

	/**
	 * Every slot starts empty: the null fields and empty maps read back as empty Optionals.
	 */
	TaskResultCache() {
		this.addResult = null;
		this.editResult = null;
		this.deleteResult = null;
		this.runResult = null;
		this.resultsByType = new HashMap<>();
		this.resultsByTaskName = new HashMap<>();
		this.resultsByName = new HashMap<>();
		this.resultsByPath = new HashMap<>();
	}

	/**
	 * Maps are emptied in place, so the same instance can be reused for the next run.
	 */
	public final void clear() {
		this.addResult = null;
		this.editResult = null;
		this.deleteResult = null;
		this.runResult = null;
		this.resultsByType.clear();
		this.resultsByTaskName.clear();
		this.resultsByName.clear();
		this.resultsByPath.clear();
	}

	/**
	 * A result set to null reads back the same as one that was never set.
	 */
	public final Optional<ValidationResult> getAddResult() {
		return Optional.ofNullable(addResult);
	}

	public final void setAddResult(ValidationResult result) {
		this.addResult = result;
	}

	public final Optional<ValidationResult> getEditResult() {
		return Optional.ofNullable(editResult);
	}

	public final void setEditResult(ValidationResult result) {
		this.editResult = result;
	}

	public final Optional<ValidationResult> getDeleteResult() {
		return Optional.ofNullable(deleteResult);
	}

	public final void setDeleteResult(ValidationResult result) {
		this.deleteResult = result;
	}

	public final Optional<ValidationResult> getRunResult() {
		return Optional.ofNullable(runResult);
	}

	public final void setRunResult(ValidationResult result) {
		this.runResult = result;
	}

	/**
	 * Lookups rely on the AiProvider's equals and hashCode, and a later put with an equal key
	 * replaces the earlier result.
	 */
	public final Optional<ValidationResult> getResultByType(AiProvider<?> actionType) {
		return Optional.ofNullable(this.resultsByType.get(actionType));
	}

	public final void putResultByType(AiProvider<?> actionType, ValidationResult result) {
		this.resultsByType.put(actionType, result);
	}

	public final Optional<ValidationResult> getResultByName(String name) {
		return Optional.ofNullable(this.resultsByName.get(name));
	}

	public final void putResultByName(String name, ValidationResult result) {
		this.resultsByName.put(name, result);
	}

	/**
	 * Labels are stored in resultsByPath, separate from the name map, so the same string can hold
	 * different results as a name and as a label.
	 */
	public final Optional<ValidationResult> getResultByLabel(String label) {
		return Optional.ofNullable(this.resultsByPath.get(label));
	}

	public final void putResultByLabel(String label, ValidationResult result) {
		this.resultsByPath.put(label, result);
	}
}
