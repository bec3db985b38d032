package app.work.query;

import checks.ParamChecks;

public final class WorkTag {

    public final String tag;

    public final String workSpecId;

    /**
     * Both arguments are checked for null before either field is set.
     */
    public WorkTag(String tag, String workSpecId) {
        ParamChecks.requireNotNull(tag, "tag");
        ParamChecks.requireNotNull(workSpecId, "workSpecId");
        this.tag = tag;
        this.workSpecId = workSpecId;
    }
}
