/*
 * Pairs a tag string with a work spec id; the constructor runs both through NullChecks before
 * assigning them.
 */
package app.work.query;

import util.NullChecks;

public final class WorkTag {

    public final String tag;

    public final String workSpecId;

    public WorkTag(String tag, String workSpecId) {
        NullChecks.checkNotNull(tag, "tag");
        NullChecks.checkNotNull(workSpecId, "workSpecId");
        this.tag = tag;
        this.workSpecId = workSpecId;
    }
}
