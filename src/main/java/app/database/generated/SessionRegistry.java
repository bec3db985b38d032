/*
 * Holds four untyped fields whose contents depend on which constructor built the instance: a
 * controller registry guarded by a plain lock object, a fragment store keyed by who, a serial
 * executor with a main-looper handler, a pair of database adapters, or per-group track flags. Each
 * method casts the fields to the types one constructor stores, so it works only on an instance
 * built that way and otherwise throws ClassCastException. In the controller registry, controllers
 * map to keys and keys to a ControllerRegistration; commands queue per registration and are run
 * through the session's application handler, and the session is reached through a weak reference.
 */
package app.database.generated;

import com.google.common.collect.ImmutableList;

import app.worker.coroutines.DrainTask;

import app.events.ControllerCallbacks;
import app.events.ControllerKey;
import app.events.ControllerRegistration;
import app.events.DisconnectCommand;
import app.events.PendingCommand;
import app.events.ReleaseCommand;
import app.events.SessionCommand;
import app.events.SessionCommands;
import app.events.SessionImpl;

import app.work.query.EntityDeleteAdapter;
import app.work.query.EntityInsertAdapter;

import dispatch.MainThreadExecutor;

import executors.SerialExecutor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.fragment.app.Q_2;
import androidx.fragment.app.V_2;
import androidx.fragment.app.v_2;

import collection.HashArrayMap;

import coroutines.DispatcherUtil;

import flags.FlagSetBuilder;

import player.PlayerCommands;

import tasks.ControllerTask;

import app.util.Checks;
import util.HandlerUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import org.y20k.escapepod.database.CollectionDatabase_Impl;

import source.TrackGroups;

public final class SessionRegistry {
    /**
     * Per constructor: the key-to-registration map, a HashMap of bundles for putExtras, a
     * main-looper Handler, the adapter DbUtils.insertOrUpdate falls back to, or a new boolean
     * array sized to the track groups.
     */
    public final Object bundlesOrCallbacks;
    /**
     * Per constructor: the controller-to-key map, a HashMap from who to state manager, a
     * dispatcher over the serial executor, an insert adapter, or the caller's track flags.
     */
    public final Object fragmentsByTag;
    /**
     * The monitor for the controller methods; in the other layouts it is the added-fragment list,
     * the SerialExecutor, the database or the track groups.
     */
    public final Object lock;
    public Object sessionRef;

    public SessionRegistry() {
        this.lock = new ArrayList();
        this.fragmentsByTag = new HashMap();
        this.bundlesOrCallbacks = new HashMap();
    }

    /**
     * A known controller keeps its key, callbacks and queue and only has its two command sets
     * replaced; a new controller gets both map entries, one keyed by controller and one by key.
     */
    public void registerController(Object controller, ControllerKey controllerKey, SessionCommands sessionCommands, PlayerCommands playerCommands) {
        synchronized (this.lock) {
            ControllerKey existingKey = getControllerKey(controller);
            if (existingKey == null) {
                ((HashArrayMap) this.fragmentsByTag).put(controller, controllerKey);
                ((HashArrayMap) this.bundlesOrCallbacks).put(controllerKey, new ControllerRegistration(controller, new ControllerCallbacks(), sessionCommands, playerCommands));
            } else {
                ControllerRegistration controllerRegistration = (ControllerRegistration) ((HashArrayMap) this.bundlesOrCallbacks).get(existingKey);
                // Both entries are added together here and removed together in unregister, so a
                // known controller must have a registration.
                Checks.checkNotNull(controllerRegistration);
                controllerRegistration.sessionCommands = sessionCommands;
                controllerRegistration.playerCommands = playerCommands;
            }
        }
    }

    public void releaseController(ControllerKey controllerKey) {
        synchronized (this.lock) {
            ControllerRegistration controllerRegistration = (ControllerRegistration) ((HashArrayMap) this.bundlesOrCallbacks).get(controllerKey);
            if (controllerRegistration != null) {
                // The codes gathered by queueCommand go into the ReleaseCommand and the pending
                // set is reset to EMPTY, so the next batch starts empty.
                PlayerCommands pendingPlayerCommands = controllerRegistration.pendingPlayerCommands;
                controllerRegistration.pendingPlayerCommands = PlayerCommands.EMPTY;
                controllerRegistration.commandQueue.add(new ReleaseCommand(this, controllerKey, pendingPlayerCommands));
                // A drain already running will reach the new command, so at most one drain runs
                // per registration; otherwise the flag is set first and drainQueue clears it once
                // the queue is empty.
                if (controllerRegistration.draining) {
                    return;
                }
                controllerRegistration.draining = true;
                drainQueue(controllerRegistration);
            }
        }
    }

    /**
     * Works only for the ExecutorService constructor, where lock is the SerialExecutor.
     */
    public void execute(Runnable runnable) {
        ((SerialExecutor) this.lock).execute(runnable);
    }

    /**
     * Returns null both for an unknown who and for a slot emptied by makeInactive.
     */
    public v_2 findActiveFragment(String who) {
        V_2 stateManager = (V_2) ((HashMap) this.fragmentsByTag).get(who);
        if (stateManager != null) {
            return stateManager.c;
        }
        return null;
    }

    public v_2 findFragmentByWho(String who) {
        // Null slots are skipped; the first fragment found, either the stored one or a match from
        // the recursive call on fragment.G.c, is returned in HashMap iteration order, which is
        // unspecified.
        for (V_2 stateManager : (Collection<V_2>) ((HashMap) this.fragmentsByTag).values()) {
            if (stateManager != null) {
                v_2 fragment = stateManager.c;
                // Search the child fragments when this one does not match.
                if (!who.equals(fragment.q)) {
                    fragment = fragment.G.c.findFragmentByWho(who);
                }
                if (fragment != null) {
                    return fragment;
                }
            }
        }
        return null;
    }

    /**
     * Only non-null slots are included, as the stored state managers themselves.
     */
    public ArrayList getActiveFragments() {
        ArrayList arrayList = new ArrayList();
        Iterator it = ((HashMap) this.fragmentsByTag).values().iterator();
        while (it.hasNext()) {
            V_2 stateManager = (V_2) it.next();
            if (stateManager != null) {
                arrayList.add(stateManager);
            }
        }
        return arrayList;
    }

    /**
     * One entry per slot, the state manager's c or null for a slot emptied by makeInactive, so the
     * list size equals the map size.
     */
    public ArrayList getFragmentsWithNulls() {
        ArrayList arrayList = new ArrayList();
        Iterator it = ((HashMap) this.fragmentsByTag).values().iterator();
        while (it.hasNext()) {
            V_2 stateManager = (V_2) it.next();
            if (stateManager != null) {
                arrayList.add(stateManager.c);
            } else {
                arrayList.add(null);
            }
        }
        return arrayList;
    }

    /**
     * Returns the controller's allowed player commands, or null for an unregistered key.
     */
    public PlayerCommands getAvailableCommands(ControllerKey controllerKey) {
        PlayerCommands playerCommands;
        synchronized (this.lock) {
            ControllerRegistration controllerRegistration = (ControllerRegistration) ((HashArrayMap) this.bundlesOrCallbacks).get(controllerKey);
            if (controllerRegistration == null) {
                return null;
            }
            playerCommands = controllerRegistration.playerCommands;
        }
        return playerCommands;
    }

    public ImmutableList getAllControllerStates() {
        synchronized (this.lock) {
            // Copied under the lock so the result stays fixed when controllers register or
            // unregister later.
            return ImmutableList.copyOf(((HashArrayMap) this.fragmentsByTag).values());
        }
    }

    /**
     * Throws for a fragment already in the list; the check runs before the lock is taken, then the
     * fragment is appended and its w flag set after the lock is released.
     */
    public void addFragment(v_2 fragment) {
        if (((ArrayList) this.lock).contains(fragment)) {
            throw new IllegalStateException("Fragment already added: " + fragment);
        }
        synchronized (this.lock) {
            ((ArrayList) this.lock).add(fragment);
        }
        fragment.w = true;
    }

    public ControllerKey getControllerKey(Object controller) {
        synchronized (this.lock) {
            return (ControllerKey) ((HashArrayMap) this.fragmentsByTag).get(controller);
        }
    }

    /**
     * Adds commandCode to the pending set by rebuilding it: pending {1, 3} plus 5 becomes {1, 3,
     * 5}. The command is appended to the queue but no drain starts here; releaseController starts
     * one. Commands for unknown keys are dropped.
     */
    public void queueCommand(ControllerKey controllerKey, int commandCode, PendingCommand pendingCommand) {
        synchronized (this.lock) {
            ControllerRegistration controllerRegistration = (ControllerRegistration) ((HashArrayMap) this.bundlesOrCallbacks).get(controllerKey);
            if (controllerRegistration != null) {
                PlayerCommands pendingPlayerCommands = controllerRegistration.pendingPlayerCommands;
                FlagSetBuilder builder = new FlagSetBuilder();
                builder.addAll(pendingPlayerCommands.flags);
                builder.add(commandCode);
                controllerRegistration.pendingPlayerCommands = new PlayerCommands(builder.build());
                controllerRegistration.commandQueue.add(pendingCommand);
            }
        }
    }

    public List getAddedFragments() {
        List addedFragments;
        // An empty list returns the shared immutable empty list; otherwise callers get a copy made
        // under the lock that they may change.
        if (((ArrayList) this.lock).isEmpty()) {
            return Collections.emptyList();
        }
        synchronized (this.lock) {
            addedFragments = new ArrayList((ArrayList) this.lock);
        }
        return addedFragments;
    }

    public ControllerCallbacks getPlayerListener(ControllerKey controllerKey) {
        ControllerRegistration controllerRegistration;
        synchronized (this.lock) {
            controllerRegistration = (ControllerRegistration) ((HashArrayMap) this.bundlesOrCallbacks).get(controllerKey);
        }
        if (controllerRegistration != null) {
            return controllerRegistration.callbacks;
        }
        return null;
    }

    public boolean isRegistered(ControllerKey controllerKey) {
        synchronized (this.lock) {
            return ((HashArrayMap) this.bundlesOrCallbacks).get(controllerKey) != null;
        }
    }

    /**
     * True only if the key is registered, its allowed player commands contain the code, the
     * session is still reachable and the session's player reports the code as available; a
     * collected session gives false.
     */
    public boolean canPerformCommand(ControllerKey controllerKey, int commandCode) {
        ControllerRegistration controllerRegistration;
        synchronized (this.lock) {
            controllerRegistration = (ControllerRegistration) ((HashArrayMap) this.bundlesOrCallbacks).get(controllerKey);
        }
        SessionImpl sessionImpl = (SessionImpl) ((WeakReference) this.sessionRef).get();
        return controllerRegistration != null && controllerRegistration.playerCommands.contains(commandCode) && sessionImpl != null && sessionImpl.playerWrapper.getAvailableCommands().contains(commandCode);
    }

    public boolean containsCommandCode(ControllerKey controllerKey, int commandCode) {
        ControllerRegistration controllerRegistration;
        synchronized (this.lock) {
            controllerRegistration = (ControllerRegistration) ((HashArrayMap) this.bundlesOrCallbacks).get(controllerKey);
        }
        if (controllerRegistration != null) {
            SessionCommands sessionCommands = controllerRegistration.sessionCommands;
            boolean found = false;
            // Code 0 fails this check, which runs only for a registered key; an unregistered key
            // returns false for any code, and the scan below stops at the first equal command
            // code.
            Checks.checkArgument("Use contains(Command) for custom command", commandCode != 0);
            Iterator iterator = sessionCommands.commands.iterator();
            while (iterator.hasNext()) {
                if (((SessionCommand) iterator.next()).commandCode == commandCode) {
                    found = true;
                    break;
                }
            }
            if (found) {
                return true;
            }
        }
        return false;
    }

    public boolean containsCommand(ControllerKey controllerKey, SessionCommand sessionCommand) {
        ControllerRegistration controllerRegistration;
        synchronized (this.lock) {
            controllerRegistration = (ControllerRegistration) ((HashArrayMap) this.bundlesOrCallbacks).get(controllerKey);
        }
        if (controllerRegistration != null) {
            SessionCommands sessionCommands = controllerRegistration.sessionCommands;
            // A null command is rejected only for a registered key; matching relies on the
            // commands collection's contains.
            Objects.requireNonNull(sessionCommand);
            if (sessionCommands.commands.contains(sessionCommand)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both map entries are removed under the lock, while the callbacks are released and the
     * disconnect posted after it is dropped; the disconnect is skipped once the session is
     * collected or released.
     */
    public void unregister(ControllerKey controllerKey) {
        ControllerRegistration controllerRegistration;
        synchronized (this.lock) {
            controllerRegistration = (ControllerRegistration) ((HashArrayMap) this.bundlesOrCallbacks).remove(controllerKey);
            if (controllerRegistration == null) {
                return;
            }
            ((HashArrayMap) this.fragmentsByTag).remove(controllerRegistration.controller);
        }
        controllerRegistration.callbacks.release();
        SessionImpl sessionImpl = (SessionImpl) ((WeakReference) this.sessionRef).get();
        if (sessionImpl != null && !sessionImpl.isReleased()) {
            HandlerUtil.postOrRun(sessionImpl.applicationHandler, new DisconnectCommand(sessionImpl, controllerKey, 0));
        }
    }

    /**
     * An existing non-null entry for the same who is kept; a slot left null by makeInactive is
     * filled again.
     */
    public void makeActive(V_2 stateManager) {
        v_2 fragment = stateManager.c;
        String who = fragment.q;
        HashMap active = (HashMap) this.fragmentsByTag;
        if (active.get(who) != null) {
            return;
        }
        active.put(fragment.q, stateManager);
        if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
            Log.v("FragmentManager", "Added fragment to active set " + fragment);
        }
    }

    public void makeInactive(V_2 stateManager) {
        v_2 fragment = stateManager.c;
        // When the fragment's N flag is set, the fragment is first passed to f on sessionRef,
        // which this path reads as a Q_2.
        if (fragment.N) {
            ((Q_2) this.sessionRef).f(fragment);
        }
        HashMap active = (HashMap) this.fragmentsByTag;
        // Only the state manager currently stored for that who is removed, and its slot is set to
        // null rather than deleted, which keeps it visible to getFragmentsWithNulls.
        if (active.get(fragment.q) != stateManager) {
            return;
        }
        if (active.put(fragment.q, null) == null) {
            return;
        }
        if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
            Log.v("FragmentManager", "Removed fragment from active set " + fragment);
        }
    }

    /**
     * Stores the bundle under key, or removes key when bundle is null; either way returns the
     * bundle previously stored, or null.
     */
    public Bundle putExtras(String key, Bundle bundle) {
        HashMap map = (HashMap) this.bundlesOrCallbacks;
        if (bundle != null) {
            return (Bundle) map.put(key, bundle);
        }
        return (Bundle) map.remove(key);
    }

    /**
     * Tasks passed to execute run through the SerialExecutor wrapping service, and fragmentsByTag
     * holds a dispatcher built from that same executor.
     */
    public SessionRegistry(ExecutorService service) {
        this.bundlesOrCallbacks = new Handler(Looper.getMainLooper());
        this.sessionRef = new MainThreadExecutor(2, this);
        this.lock = new SerialExecutor(service);
        this.fragmentsByTag = DispatcherUtil.fromExecutor((Executor) this.lock);
    }

    /**
     * The layout DbUtils.insertOrUpdate expects: lock is the database, fragmentsByTag the insert
     * adapter and bundlesOrCallbacks the adapter built with 6.
     */
    public SessionRegistry(CollectionDatabase_Impl database) {
        this.lock = database;
        this.fragmentsByTag = new EntityInsertAdapter(database, 8);
        new EntityDeleteAdapter(database, 5);
        this.bundlesOrCallbacks = new EntityDeleteAdapter(database, 6);
        this.sessionRef = new CollectionStatements(database, 5);
    }

    /**
     * The session is held weakly, so the registry does not keep it from being collected; methods
     * that reach it return early or false once it is gone.
     */
    public SessionRegistry(SessionImpl sessionImpl) {
        this.fragmentsByTag = new HashArrayMap(0);
        this.bundlesOrCallbacks = new HashArrayMap(0);
        this.lock = new Object();
        this.sessionRef = new WeakReference<>(sessionImpl);
    }

    /**
     * Called from releaseController while the lock is held; a collected session returns before any
     * command is taken.
     */
    public void drainQueue(final ControllerRegistration controllerRegistration) {
        SessionImpl sessionImpl = (SessionImpl) ((WeakReference) this.sessionRef).get();
        if (sessionImpl == null) {
            return;
        }
        // Queued commands are run one after another on the session's handler.
        final AtomicBoolean continueDraining = new AtomicBoolean(true);
        while (continueDraining.get()) {
            // continueDraining is cleared before each command; the loop repeats only if it is set
            // again while postOrRun is executing, otherwise this call returns with the command
            // handed off.
            continueDraining.set(false);
            final PendingCommand pendingCommand = (PendingCommand) controllerRegistration.commandQueue.poll();
            if (pendingCommand == null) {
                // An empty queue ends the drain and clears the flag, so the next releaseController
                // starts a new one.
                controllerRegistration.draining = false;
                return;
            }
            // The DrainTask receives this flag, which reads true only while this call is still
            // inside postOrRun.
            final AtomicBoolean runningInline = new AtomicBoolean(true);
            // The key is looked up again for each command, so a controller unregistered in the
            // meantime yields null here.
            ControllerKey controllerKey = getControllerKey(controllerRegistration.controller);
            DrainTask drainTask = new DrainTask(this, pendingCommand, runningInline, controllerRegistration, continueDraining, 1);
            ControllerTask controllerTask = new ControllerTask(sessionImpl, controllerKey, drainTask);
            HandlerUtil.postOrRun(sessionImpl.applicationHandler, controllerTask);
            runningInline.set(false);
        }
    }

    /**
     * Keeps the track groups and the given flags; bundlesOrCallbacks and sessionRef become two new
     * boolean arrays with one false entry per track group.
     */
    public SessionRegistry(TrackGroups trackGroups, boolean[] trackFlags) {
        this.lock = trackGroups;
        this.fragmentsByTag = trackFlags;
        int length = trackGroups.length;
        this.bundlesOrCallbacks = new boolean[length];
        this.sessionRef = new boolean[length];
    }
}
