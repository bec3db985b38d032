/*
 * Runs DispatchRunnable with one kind code and one target at a time and checks what each pair does
 * under Robolectric. The targets cover span building in CodecHolder, activity recreation, the soft
 * keyboard, lifecycle events on an F_2, side sheet settling, the dropdown arrow, emoji font
 * loading and several one-call targets. Every dispatch runs at once on the test thread, so where
 * the work is posted, the test idles the main looper before it asserts.
 */
package app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import androidx.activity.i_2;
import androidx.activity.n_2;
import androidx.emoji2.text.o_2;
import androidx.emoji2.text.t_2;
import androidx.emoji2.text.u_2;
import androidx.emoji2.text.w_2;
import androidx.fragment.app.v_2;
import androidx.lifecycle.F_2;
import app.database.generated.EmojiMetadata;
import app.dispatch.DispatchRunnable;
import codec.CodecHolder;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.timepicker.e_2;
import fonts.FontEntry;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import sheet.SettleRunnable;

@RunWith(RobolectricTestRunner.class)
public class UiTasksTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs the dispatch synchronously; anything the target posts waits in the main looper until a
     * test idles it.
     */
    private static void run(int kind, Object target) {
        new DispatchRunnable(kind, target).run();
    }

    @Test
    public void emojiSpans() {
        t_2 hidden = new t_2();
        hidden.c = 4;
        t_2 emoji = new t_2();
        CodecHolder holder = new CodecHolder();
        // With c set to 4, the hidden t_2 makes n return true yet leaves j null, so that call adds
        // no span.
        assertTrue(holder.n("ab", 0, 1, hidden));
        assertNull(holder.j());
        holder.n("ab", 0, 1, emoji);
        holder.n("ab", 1, 2, emoji);
        // Two one-character emoji ranges come first; the later call over 0 to 2 with the hidden
        // t_2 adds no third span, so exactly two u_2 remain.
        holder.n("ab", 0, 2, hidden);
        Spannable text = ((w_2) holder.j()).text;
        u_2[] spans = text.getSpans(0, 2, u_2.class);
        assertEquals(2, spans.length);
        assertSame(emoji, spans[1].rasterizer);
        assertEquals(1, text.getSpanStart(spans[1]));
        // When the input is already a SpannableString, the test expects that same object back as
        // the text.
        SpannableString given = new SpannableString("x");
        holder = new CodecHolder();
        holder.n(given, 0, 1, emoji);
        assertSame(given, ((w_2) holder.j()).text);
    }

    @Test
    public void recreatesOnlyWhenNotFinishing() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity first = controller.get();
        // Kind 1 on an activity that is not finishing yields a new instance from the controller
        // once the posted work runs; after finish, the same kind leaves the instance unchanged.
        run(1, first);
        shadowOf(Looper.getMainLooper()).idle();
        Activity second = controller.get();
        assertNotSame(first, second);
        second.finish();
        run(1, second);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(second, controller.get());
    }

    @Test
    public void showsKeyboard() {
        // The view is neither attached nor focused, yet the shadow InputMethodManager must report
        // the soft input shown after kind 14.
        run(14, new View(context));
        assertTrue(shadowOf(context.getSystemService(InputMethodManager.class)).isSoftInputVisible());
    }

    @Test
    public void pausesThenStopsProcess() {
        F_2 owner = new F_2();
        owner.n = 1;
        // With n at 1 no lifecycle event is sent; with n at 0 and m at 1 only ON_PAUSE is, which
        // leaves o set and p clear.
        run(7, owner);
        assertTrue(owner.r.events.isEmpty());
        owner.n = 0;
        owner.m = 1;
        run(7, owner);
        assertEquals(List.of(androidx.lifecycle.m_2.ON_PAUSE), owner.r.events);
        assertTrue(owner.o && !owner.p);
        // Clearing the list shows that the third run, with both counters at 0, sends ON_PAUSE
        // again and then ON_STOP, and sets p.
        owner.r.events.clear();
        owner.m = 0;
        run(7, owner);
        assertEquals(List.of(androidx.lifecycle.m_2.ON_PAUSE, androidx.lifecycle.m_2.ON_STOP), owner.r.events);
        assertTrue(owner.p);
    }

    @Test
    public void settlesSideSheet() {
        View panel = new View(context);
        panel.layout(0, 0, 100, 100);
        SideSheetBehavior behavior = new SideSheetBehavior();
        behavior.h = 2;
        behavior.i = new drag.DragHelper(panel);
        // The scroller runs from 0 to -100 over 200 ms; targetState 3 is the h the test expects
        // once it finishes.
        behavior.i.scroller.startScroll(0, 0, -100, 0, 200);
        SettleRunnable settle = new SettleRunnable(behavior, panel);
        settle.targetState = 3;
        // Idling 100 ms moves the looper clock halfway through the scroll, so this run leaves the
        // panel part way, leaves settle posted and keeps h at 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        run(22, settle);
        assertTrue(settle.posted && panel.getLeft() < 0 && panel.getLeft() > -100);
        assertEquals(2, behavior.h);
        // Another 200 ms ends the scroll: the panel reaches -100, posted clears and h becomes the
        // target 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        run(22, settle);
        assertEquals(-100, panel.getLeft());
        assertFalse(settle.posted);
        assertEquals(3, behavior.h);
        behavior.i = null;
        behavior.h = 1;
        run(22, settle);
        assertEquals(1, behavior.h);
    }

    @Test
    public void dropdownIconFollowsPopup() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AutoCompleteTextView field = new AutoCompleteTextView(activity);
        // Adding the field to the activity's content attaches it to a window, which the popup
        // needs in order to show.
        activity.setContentView(field);
        field.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[] {"a"}));
        View icon = new View(activity);
        ui.DropdownDelegate dropdown = new ui.DropdownDelegate(field, icon);
        field.showDropDown();
        // Kind 24 reads the popup state: shown makes the icon activated and sets popupShowing, and
        // dismissed clears both.
        run(24, dropdown);
        assertTrue(icon.isActivated() && dropdown.popupShowing);
        field.dismissDropDown();
        run(24, dropdown);
        assertFalse(icon.isActivated() || dropdown.popupShowing);
    }

    @Test
    public void loadsEmojiFont() throws Exception {
        File font = new File(context.getCacheDir(), "emoji.ttf");
        // One "meta" table whose "Emji" entry holds the bytes 7, 8, 9.
        Files.write(font.toPath(), ByteBuffer.allocate(59).putInt(0x10000).putInt(0x10000).putInt(0)
                .putInt(0x6d657461).putInt(0).putInt(28).putInt(31).putInt(1).putLong(0).putInt(1)
                .putInt(0x456d6a69).putInt(28).putInt(3).put(new byte[] {7, 8, 9}).array());
        File plain = new File(context.getCacheDir(), "plain.ttf");
        Files.write(plain.toPath(), new byte[12]);
        Uri uri = Uri.fromFile(font);
        // The four entries are the built font at index 0, the same file at index 1, a path that
        // does not exist, and the twelve-byte plain file.
        FontEntry[] fonts = {new FontEntry(uri, 0), new FontEntry(uri, 1),
                new FontEntry(Uri.fromFile(new File(font + "x")), 0), new FontEntry(Uri.fromFile(plain), 0)};
        // Holds the metadata or failure message of each entry in array order, so the last
        // assertion can pair entries with messages.
        List<Object> results = new ArrayList<>();
        for (FontEntry entry : fonts) {
            o_2 loader = new o_2(context, new emoji.FontRequestHelper(), entry, new support.DatabaseUtil() {
                @Override
                public void onLoaded(EmojiMetadata metadata) {
                    results.add(metadata);
                }

                @Override
                public void onFailed(Throwable error) {
                    results.add(error.getMessage());
                }
            });
            run(5, loader);
            assertNull(loader.t);
        }
        EmojiMetadata loaded = (EmojiMetadata) results.remove(0);
        assertNotNull(loaded.typeface);
        assertEquals(3, loaded.metadata.remaining());
        assertEquals(8, loaded.metadata.get(1));
        // Index 1 fails with the fetch status message, the missing path cannot be opened, and the
        // zero-filled file has no readable metadata.
        assertEquals(List.of("fetchFonts result is not OK. (1)", "Unable to open file.", "Cannot read metadata."), results);
    }

    @Test
    public void reachesTargets() {
        int[] calls = {0};
        i_2 executor = new i_2();
        executor.n = () -> calls[0]++;
        run(3, executor);
        assertNull(executor.n);
        n_2 reporter = new n_2();
        run(4, reporter);
        assertTrue(reporter.reported);
        v_2 fragment = new v_2();
        fragment.b0 = new v_2.ViewOwner();
        List<Object> restored = new ArrayList<>();
        // Kind 6 hands p to the controller's c and then nulls p.
        fragment.b0.r = new v_2.SavedStateController() {
            @Override
            public void c(Object state) {
                restored.add(state);
            }
        };
        fragment.p = "state";
        run(6, fragment);
        assertEquals(List.of("state"), restored);
        assertNull(fragment.p);
        run(8, new e_2() {
            @Override
            public void m() {
                calls[0]++;
            }
        });
        run(9, new CarouselLayoutManager() {
            @Override
            public void l0() {
                calls[0]++;
            }
        });
        // One call each comes from the i_2 runnable, e_2.m and the overridden l0.
        assertEquals(3, calls[0]);
        View view = new View(context);
        view.setVisibility(View.GONE);
        run(23, new ui.ClearIconDelegate(view));
        assertEquals(View.VISIBLE, view.getVisibility());
        TextInputLayout layout = new TextInputLayout();
        layout.p = view;
        // layout clears a new view's pending layout request, so the later true can only come from
        // kind 25 on the TextInputLayout that holds the view in p.
        view.layout(0, 0, 1, 1);
        assertFalse(view.isLayoutRequested());
        run(25, layout);
        assertTrue(view.isLayoutRequested());
    }
}
