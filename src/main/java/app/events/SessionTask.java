package app.events;

/** A piece of session work run when its turn comes. */
public interface SessionTask {
    void execute();
}
