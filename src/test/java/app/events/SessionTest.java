/*
 * Checks session plumbing under Robolectric. It covers controller registration and command
 * queueing in SessionRegistry, track updates delivered to a TrackController, the work
 * DispatchRunnable does for each code, and the main-thread message callback. Tests share a Handler
 * on the main looper and a log list. Work posted to the handler runs only when the test idles the
 * looper. Entries in log show both what ran and in which order. offThread reaches the paths that
 * check the calling thread.
 */
package app.events;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import analytics.EventAction;
import analytics.EventCollector;
import app.database.generated.SessionRegistry;
import app.dispatch.DispatchRunnable;
import app.messaging.MessageManager;
import app.threading.MainThreadHandler;
import app.threading.MessageCallback;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.common.util.concurrent.Futures;
import countdown.PendingCounter;
import counters.RefCounter;
import flags.FlagSetBuilder;
import futures.ResultFuture;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import lists.TrackList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import player.PlayerCommands;
import playback.OutputState;
import playback.OutputTracker;
import session.SessionManager;
import session.SessionReference;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    /**
     * Work posted here waits until the test idles the main looper.
     */
    final Handler main = new Handler(Looper.getMainLooper());
    final List<Object> log = new ArrayList<>();

    static PlayerCommands cmds(int... codes) {
        FlagSetBuilder b = new FlagSetBuilder();
        for (int c : codes) b.add(c);
        return new PlayerCommands(b.build());
    }

    /**
     * Runs r on a new thread and waits; an exception thrown there does not reach the caller, so
     * bodies record their outcome in log instead.
     */
    static void offThread(Runnable r) throws Exception {
        Thread t = new Thread(r);
        t.start();
        t.join();
    }

    @Test
    public void registryRegistersQueuesDrainsAndUnregisters() throws Exception {
        // The player allows commands 1 and 2.
        SessionImpl s = new SessionImpl(new SessionImpl.PlayerWrapper(cmds(1, 2)), main);
        SessionRegistry reg = new SessionRegistry(s);
        ControllerKey key = new ControllerKey(), other = new ControllerKey();
        // The controller allows 1 and 3 and holds custom command 5.
        reg.registerController("c", key, new SessionCommands(List.of(new SessionCommand(5, null))), cmds(1, 3));
        assertSame(key, reg.getControllerKey("c"));
        assertEquals(ImmutableList.of(key), reg.getAllControllerStates());
        // A command passes only when both the player and the controller allow it: 1 passes, 3
        // fails on the player, 2 fails on the controller, and the unregistered key fails.
        assertTrue(reg.canPerformCommand(key, 1));
        assertFalse(reg.canPerformCommand(key, 3) || reg.canPerformCommand(key, 2) || reg.canPerformCommand(other, 1));
        assertTrue(reg.containsCommandCode(key, 5) && reg.containsCommand(key, new SessionCommand(5, null)));
        // For the unregistered key the code check returns false without objecting to code 0, while
        // code 0 on a registered key throws below.
        assertFalse(reg.containsCommandCode(key, 6) || reg.containsCommandCode(other, 0) || reg.containsCommand(key, new SessionCommand(0, "x")));
        assertThrows(IllegalArgumentException.class, () -> reg.containsCommandCode(key, 0));

        // Registering name c again with a new key keeps the first key and leaves other
        // unregistered, but replaces that controller's custom commands and player commands,
        // leaving only 2.
        reg.registerController("c", other, new SessionCommands(List.of()), cmds(2));
        assertSame(key, reg.getControllerKey("c"));
        assertFalse(reg.isRegistered(other) || reg.containsCommandCode(key, 5));
        assertEquals(ImmutableSet.of(2), reg.getAvailableCommands(key).flags);

        // A command whose result comes later holds the queue; its completion drains the rest.
        ResultFuture<Object> later = new ResultFuture<>();
        // Command 7 records which controller the session is serving during the call, then returns
        // a future that is not done yet.
        reg.queueCommand(key, 7, () -> { log.add(s.controllerForCurrentRequest); return later; });
        reg.queueCommand(key, 8, () -> { log.add(8); return Futures.immediateVoidFuture(); });
        // While 7 is pending, 8 waits in the queue and releasing records no finished interactions.
        reg.releaseController(key);
        assertEquals(List.of(key), log);
        assertFalse(s.finishedInteractions.containsKey(key));
        // Completing 7 runs 8, and the next release records both codes.
        later.set(null);
        assertEquals(List.of(key, 8), log);
        assertEquals(ImmutableSet.of(7, 8), s.finishedInteractions.get(key).flags);
        // Nothing has finished since the last release, so the shared EMPTY instance is recorded.
        reg.releaseController(key);
        assertSame(PlayerCommands.EMPTY, s.finishedInteractions.get(key));

        ControllerCallbacks callbacks = reg.getPlayerListener(key);
        // From another thread the callbacks are marked released at once, but the disconnect notice
        // is posted to the main looper and appears only after idle().
        offThread(() -> reg.unregister(key));
        assertTrue(callbacks.released && s.disconnectedControllers.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(key), s.disconnectedControllers);
        assertFalse(reg.isRegistered(key) || reg.getControllerKey("c") != null);

        reg.registerController("d", other, null, cmds(1));
        // Once the session is released, unregistering a controller adds no disconnect notice.
        s.release();
        reg.unregister(other);
        assertEquals(1, s.disconnectedControllers.size());
        reg.registerController("d", other, null, cmds(1));
        // With the session reference cleared, command checks answer false.
        reg.sessionRef = new WeakReference<>(null);
        assertFalse(reg.canPerformCommand(other, 1));
    }

    @Test
    public void trackUpdateMergesNotifiesAndAnswers() throws Exception {
        // Each change notification appends changed to log.
        ControllerHost host = new ControllerHost(main, () -> log.add("changed"));
        // Starts with track e and a filter that rejects x.
        TrackController c = new TrackController(host, new TrackList(List.of("e")), t -> !"x".equals(t));
        // Before the controller is connected an update is dropped: no result, no tracks.
        new TrackUpdateAction(1, new TrackList(List.of("a")), 0).accept(c);
        assertTrue(c.sentResults.isEmpty() && c.audioTracks.tracks.isEmpty());
        c.connected = true;
        new TrackUpdateAction(2, new TrackList(List.of("a")), 0).accept(c);
        new TrackUpdateAction(3, new TrackList(List.of("v")), 1).accept(c);
        // Resolved tracks list the type 0 tracks, then the type 1 tracks, then the starting ones.
        assertEquals(List.of("a", "v", "e"), c.resolvedTracks.tracks);
        new TrackUpdateAction(4, new TrackList(List.of("v", "x")), 2).accept(c);
        assertEquals(List.of("v", "x"), c.videoTracks.tracks);
        assertEquals(List.of("changed", "changed"), log);
        // Each connected update is answered under its id, 2, 3 and 4, though only two change
        // notifications were logged.
        assertEquals(ImmutableSet.of(2, 3, 4), c.sentResults.keySet());
        // Off the main thread accept throws IllegalStateException; logging the caught exception
        // lets the size check prove the assertion ran, and no result is sent for 5.
        offThread(() -> log.add(assertThrows(IllegalStateException.class,
                () -> new TrackUpdateAction(5, new TrackList(List.of()), 1).accept(c))));
        assertEquals(3, log.size());
        assertFalse(c.sentResults.containsKey(5));

        // The listener receives the type and the flag as given.
        new BooleanEventAction(2, true).accept((StateListener) (type, state) -> log.add(type + "" + state));
        assertEquals("2true", log.get(3));
    }

    @Test
    public void dispatchRunsSessionTasks() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceBinder binder = new ServiceBinder(app);
        ServiceLink link = binder.connection = new ServiceLink();
        binder.registry.pending.add(() -> { });
        // Code 11 unbinds the held connection, clears it and drops the pending tasks.
        new DispatchRunnable(11, binder).run();
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(link));
        assertTrue(binder.connection == null && binder.registry.pending.isEmpty());
        binder.registry.pending.add(() -> { });
        // With no connection left nothing more is unbound, so the count stays 1, but pending tasks
        // are still dropped.
        new DispatchRunnable(11, binder).run();
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        assertTrue(binder.registry.pending.isEmpty());

        SessionUpdater updater = new SessionUpdater();
        updater.updates.add(() -> log.add("u1"));
        updater.updates.add(() -> log.add("u2"));
        // Code 12 runs the updater's updates in insertion order, code 13 runs the task and code 18
        // calls the listener with null.
        new DispatchRunnable(12, updater).run();
        new DispatchRunnable(13, (SessionTask) () -> log.add("task")).run();
        new DispatchRunnable(18, (session.SessionListener) r -> log.add(r)).run();
        assertEquals(java.util.Arrays.asList("u1", "u2", "task", null), log);

        EventCollector collector = new EventCollector();
        collector.listeners.add(() -> log.add("released"));
        // Code 15, followed by sending event 18, invokes the added listener once in total and
        // leaves an event time under key 1028.
        new DispatchRunnable(15, collector).run();
        collector.listeners.send(new EventAction(18));
        assertEquals(5, log.size());
        assertTrue(collector.eventTimes.indexOfKey(1028) >= 0);

        OutputState state = new OutputState();
        OutputTracker tracker = new OutputTracker(new OutputTracker.Owner(state));
        // At 299999 nothing happens; reaching 300000 flags a reset and zeroes the elapsed time.
        tracker.elapsedMillis = 299999;
        new DispatchRunnable(16, tracker).run();
        assertFalse(state.resetPending);
        tracker.elapsedMillis = 300000;
        new DispatchRunnable(16, tracker).run();
        assertTrue(state.resetPending && tracker.elapsedMillis == 0);

        SessionManager manager = new SessionManager();
        SessionReference ref = new SessionReference(manager, key -> log.add(key), "k");
        SessionReference bare = new SessionReference(manager, null, "n");
        // Code 17 calls the callback with the key and releases the reference; a second run adds
        // nothing, and a reference without a callback is released quietly, both leaving the
        // manager.
        new DispatchRunnable(17, ref).run();
        new DispatchRunnable(17, ref).run();
        new DispatchRunnable(17, bare).run();
        assertEquals("k", log.get(5));
        assertTrue(log.size() == 6 && manager.references.isEmpty() && ref.released && bare.released);

        PendingCounter counter = new PendingCounter(1);
        // Code 19 counts down: 1 to 0 completes the result without failure, going to -1 stores an
        // IllegalStateException, and once cancelled the count stays put.
        new DispatchRunnable(19, counter).run();
        assertTrue(counter.result.isDone() && counter.failure == null);
        new DispatchRunnable(19, counter).run();
        assertTrue(counter.pending == -1 && counter.failure instanceof IllegalStateException);
        counter.cancelled = true;
        new DispatchRunnable(19, counter).run();
        assertEquals(-1, counter.pending);

        RefCounter refs = new RefCounter(2);
        // Code 26 decrements the count from 2 to 1.
        new DispatchRunnable(26, refs).run();
        assertEquals(1, refs.count);
    }

    @Test
    public void mainThreadHandlerSetsUpAndCallbackPassesOtherCodes() {
        assertEquals(0, MainThreadHandler.MSG_WHAT);
        // A message whose what differs from MSG_WHAT is not consumed, so handleMessage returns
        // false.
        assertFalse(new MessageCallback(new MessageManager()).handleMessage(Message.obtain(null, 1)));
    }
}
