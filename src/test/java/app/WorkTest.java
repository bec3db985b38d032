/*
 * Tests SessionRegistry as an executor and as a fragment store, WorkTag's null-parameter messages,
 * how ContextInitCoroutine handles an ErrorReport, and two small helpers. The executor test uses
 * real pool threads and waits for the pool to end before it checks order; main-thread work is
 * checked by idling the main looper.
 */
package app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import androidx.fragment.app.Q_2;
import androidx.fragment.app.V_2;
import androidx.fragment.app.v_2;
import app.database.entities.Episode;
import app.database.generated.DelegatingFunction;
import app.database.generated.SessionRegistry;
import app.dispatch.ContextInitCoroutine;
import app.dispatch.DispatchRunnable;
import app.work.query.WorkTag;
import codec.CodecHolder;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.locks.LockSupport;
import kotlin.ResultKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import model.Storage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import report.ErrorReport;
import resume.Resumable;
import results.Done;
import workproc.WorkId;
import workproc.WorkProcessor;

@RunWith(RobolectricTestRunner.class)
public class WorkTest {

    @Test
    public void registryRunsWorkInOrderAndOnTheMainThread() throws Exception {
        ExecutorService service = Executors.newFixedThreadPool(4);
        SessionRegistry registry = new SessionRegistry(service);
        // Pool threads append to this list, so it must be synchronized.
        List<Integer> order = Collections.synchronizedList(new ArrayList<>()), expected = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            int n = i;
            expected.add(n);
            // The first task is the slowest: on a plain pool the others would overtake it.
            registry.execute(() -> { if (n == 0) LockSupport.parkNanos(100_000_000); order.add(n); });
        }
        ((CoroutineDispatcher) registry.fragmentsByTag).dispatch(EmptyCoroutineContext.INSTANCE, () -> order.add(99));
        expected.add(99);
        WorkProcessor processor = new WorkProcessor();
        WorkId id = new WorkId("spec");
        // The test expects startWork with reason 3 to reach the processor as a background start.
        new CodecHolder(processor, registry).startWork(id, 3);
        service.shutdown();
        // shutdown still runs queued tasks; awaitTermination returns false on timeout, which fails
        // the test rather than checking a partial list.
        assertTrue(service.awaitTermination(10, TimeUnit.SECONDS));
        assertEquals(expected, order);
        assertEquals(Integer.valueOf(3), processor.started.get(id));
        assertFalse(processor.foreground.contains(id));

        boolean[] onMain = {false};
        ((Executor) registry.sessionRef).execute(() -> onMain[0] = Looper.myLooper() == Looper.getMainLooper());
        // execute on sessionRef returns before the task runs; the task runs on the main looper
        // only once the looper idles.
        assertFalse(onMain[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(onMain[0]);
    }

    /**
     * Gives the store a V_2 whose c is the fragment.
     */
    private static V_2 manager(v_2 fragment) {
        V_2 stateManager = new V_2();
        stateManager.c = fragment;
        return stateManager;
    }

    @Test
    public void fragmentStore() {
        SessionRegistry store = new SessionRegistry();
        v_2 a = new v_2(), child = new v_2();
        assertTrue(store.getAddedFragments().isEmpty());
        store.addFragment(a);
        assertTrue(a.w);
        assertEquals(List.of(a), store.getAddedFragments());
        assertThrows(IllegalStateException.class, () -> store.addFragment(a));

        V_2 first = manager(a), second = manager(a);
        store.makeActive(first);
        store.makeActive(second);
        // A second manager for the same fragment does not replace the first.
        assertEquals(List.of(first), store.getActiveFragments());
        a.G.c.makeActive(manager(child));
        // The child, made active in a's own store, is still found by who from the outer store.
        assertSame(child, store.findFragmentByWho(child.q));
        assertSame(a, store.findFragmentByWho(a.q));
        assertNull(store.findFragmentByWho("none"));

        store.makeInactive(second);
        assertSame(a, store.findActiveFragment(a.q));
        a.N = true;
        store.sessionRef = new Q_2();
        store.makeInactive(first);
        assertNull(store.findActiveFragment(a.q));
        // With a.N set and a Q_2 as sessionRef, deactivating first removes a but keeps a null slot
        // in the list with nulls.
        assertEquals(Collections.singletonList(null), store.getFragmentsWithNulls());
        assertTrue(store.getActiveFragments().isEmpty());

        Bundle extras = new Bundle();
        // putExtras returns the earlier value for the key; null removes it, so the third call
        // finds nothing.
        assertNull(store.putExtras("k", extras));
        assertSame(extras, store.putExtras("k", null));
        assertNull(store.putExtras("k", null));
    }

    @Test
    public void workTagNamesTheNullArgument() {
        WorkTag tag = new WorkTag("sync", "spec");
        assertEquals("sync" + "spec", tag.tag + tag.workSpecId);
        // The message names the class, the <init> method and the null parameter, in the format
        // NullChecks.checkNotNull builds.
        assertTrue(assertThrows(NullPointerException.class, () -> new WorkTag(null, "spec")).getMessage().endsWith("method app.work.query.WorkTag.<init>, parameter tag"));
        assertTrue(assertThrows(NullPointerException.class, () -> new WorkTag("sync", null)).getMessage().endsWith("parameter workSpecId"));
    }

    private static Episode episode(String mediaId) {
        // Only the media id differs between episodes; reports are read back under it.
        return new Episode(mediaId, "", "", "", "", "", new Date(), false, 0, 0, "", new Date(), false, false, "", "", "", "", "");
    }

    @Test
    public void reportCoroutineKeepsTheReportUnlessTheResultFailed() {
        Storage storage = new Storage();
        ErrorReport report = new ErrorReport("http://127.0.0.1/feed", "timeout");
        ContextInitCoroutine block = new ContextInitCoroutine(null, report, episode("m1"), storage, null);
        Resumable completion = new Resumable() { };
        // create returns a new block bound to the completion given.
        ContextInitCoroutine copy = (ContextInitCoroutine) block.create(completion, null);
        assertNotSame(block, copy);
        assertSame(completion, copy.completion);
        // Running the block returns Done and leaves the report in storage under m1.
        assertSame(Done.INSTANCE, block.invoke(null, completion));
        assertSame(report, storage.reports.get("m1"));

        ContextInitCoroutine failing = new ContextInitCoroutine(null, report, episode("m2"), storage, null);
        IllegalStateException failure = new IllegalStateException();
        // A failure Result makes runBody rethrow that same exception and store nothing.
        assertSame(failure, assertThrows(IllegalStateException.class, () -> failing.runBody(ResultKt.createFailure(failure))));
        assertFalse(storage.reports.containsKey("m2"));
    }

    @Test
    public void smallHelpers() {
        DelegatingFunction holds = new DelegatingFunction(2, new Long[] {1L, 5L});
        // 5 is in the array and 6 is not; a null argument throws.
        assertEquals(true, holds.invoke(5L));
        assertEquals(false, holds.invoke(6L));
        assertThrows(NullPointerException.class, () -> holds.invoke(null));

        Job job = JobKt.Job(null);
        // Kind 2 cancels the Job given as target, and a null target must not throw.
        new DispatchRunnable(2, job).run();
        assertTrue(job.isCancelled());
        new DispatchRunnable(2, null).run();
    }
}
