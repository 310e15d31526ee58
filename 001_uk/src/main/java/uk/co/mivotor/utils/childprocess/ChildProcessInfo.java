/*
 * Holds one child-process record that the registry in this package writes to disk as JSON and
 * reads back during orphan cleanup: the child's description, command, pid and start time, plus the
 * pid and start time of the process that launched it. Each setter returns the same object, so a
 * record can be built in one chain before Gson serialises it. Start times are epoch milliseconds,
 * and -1 means unknown.
 */
package uk.co.mivotor.utils.childprocess;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.Optional;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

class ChildProcessInfo {

    private static long noStartTime = -1L;

    @SerializedName("description")
    private String description = "";


    @SerializedName("command")
    private String command = "";

    @SerializedName("pid")
    private long pid = 0;

    @SerializedName("start_time")
    private long startTime = 0xffffffffffffffffL;

    @SerializedName("owner_pid")
    private long ownerPid = 0;

    @SerializedName("owner_start_time")
    private long ownerStartTime = 0xffffffffffffffffL;

    final ChildProcessInfo setDescription(final String description) {
        this.description = description;
        return this;
    }

    final ChildProcessInfo setCommand(final String command) {
        this.command = command;
        return this;
    }

    final ChildProcessInfo setPid(final long pid) {
        this.pid = pid;
        return this;
    }

    final ChildProcessInfo setStartTime(final long startTime) {
        this.startTime = startTime;
        return this;
    }

    final ChildProcessInfo setOwnerPid(final long ownerPid) {
        this.ownerPid = ownerPid;
        return this;
    }

    final ChildProcessInfo setOwnerStartTime(final long ownerStartTime) {
        this.ownerStartTime = ownerStartTime;
        return this;
    }

    final String getDescription() {
        return description;
    }

    final String getCommand() {
        return command;
    }

    final long getPid() {
        return pid;
    }

    final long getStartTime() {
        return startTime;
    }

    final long getOwnerPid() {
        return ownerPid;
    }

    final long getOwnerStartTime() {
        return ownerStartTime;
    }

    /**
     * Gson returns null for empty input, which becomes an empty Optional; malformed JSON throws
     * JsonSyntaxException to the caller instead.
     */
    static Optional<ChildProcessInfo> fromJson4(final String json) {
        return Optional.ofNullable(new Gson().fromJson(json, ChildProcessInfo.class));
    }

    @Override
    public String toString() {
        // The labels here are for log output only and do not match the JSON keys used on disk.
        return new PrefixedToStringBuilder("ChildProcessInfo", this)
                .append("mDescription", description)
                .append("mCommand", command)
                .append("mPid", pid)
                .append("mStartTimeMillis", startTime)
                .append("mOwnerPid", ownerPid)
                .append("mOwnerStartTimeMillis", ownerStartTime)
                .toString();
    }

}
