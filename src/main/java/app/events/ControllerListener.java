package app.events;

import futures.ResultFuture;

/** Told about a controller's changes on its host's looper. */
public interface ControllerListener {
    void onTracksChanged();

    /** A result that is already there, carrying no value. */
    static ResultFuture immediateResult() {
        ResultFuture<Object> result = new ResultFuture<>();
        result.set(null);
        return result;
    }
}
