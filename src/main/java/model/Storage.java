package model;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import report.ErrorReport;

/**
 * Keeps error reports by the media id of the episode each one is about.
 */
public final class Storage {
    public final Map<String, ErrorReport> reports = Collections.synchronizedMap(new HashMap<>());
}
