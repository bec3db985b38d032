/*
 * Tests how PlaybackUtils queues episodes on a PlayerController, its ASCII case helpers, and the
 * player screen's layout, animation and dispatch callbacks, all under Robolectric. Before each
 * test, setUp points the static PlayerSettings preferences at the "player" store and registers a
 * listener on a fresh controller. That listener records every change notice and command as a
 * string in events, so tests can assert what was sent. The ids helper joins the queued media ids
 * so the queue order reads as one string such as "ab". Tests that need a real screen build
 * MainActivity and let posted work run by idling the main looper.
 */
package org.y20k.escapepod;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Insets;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.R;
import app.database.entities.Episode;
import app.database.generated.CollectionDao;
import app.database.generated.CollectionInsertAdapter;
import app.database.generated.PlaybackUtils;
import app.dispatch.AnimationEndCallback;
import app.dispatch.DispatchRunnable;
import app.dispatch.LayoutHolder;
import app.dispatch.LayoutPaddingListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.y20k.escapepod.database.CollectionDatabase_Impl;

import player.PlayerCommand;
import player.PlayerController;
import player.PlayerItem;
import settings.PlayerSettings;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final PlayerController controller = new PlayerController();
    private final List<String> events = new ArrayList<>();

    /**
     * Uses the id for the first two fields and "T" plus the id as the title. The given position
     * goes just before the 9000, and the tests treat an episode made with position 9000 as
     * finished.
     */
    static Episode episode(String id, long position) {
        Date date = new Date(0);
        return new Episode(id, id, "T" + id, "", "", "", date, false, position, 9000, "audio/mpeg", date, false, false, "P", "", "", "", "feed");
    }

    @Before
    public void setUp() {
        // This must be set before any PlaybackUtils call, because the up-next id is written to and
        // read back from this store.
        PlayerSettings.sharedPreferences = context.getSharedPreferences("player", Context.MODE_PRIVATE);
        controller.registerListener(new PlayerController.Listener() {
            @Override
            public void onChanged(PlayerController changed) {
                events.add("changed");
            }

            @Override
            public void onCommand(PlayerCommand command, Bundle extras) {
                // Joins the command's action with the up-next id from its extras, for example
                // "UP_NEXT_UPDATED b".
                events.add(command.action + " " + extras.getString("UP_NEXT_MEDIA_ID"));
            }
        });
    }

    private String ids() {
        StringBuilder ids = new StringBuilder();
        // The ids are concatenated without separators, so the tests use one-letter ids to keep the
        // order readable.
        for (int i = 0; i < controller.getItemCount(); i++) ids.append(controller.getItemAt(i).mediaId);
        return ids.toString();
    }

    @Test
    public void playEpisodeQueuesItAtItsPositionWithUpNext() {
        // Playing a at 4000 with b as up next queues "ab" and starts at 4000. It also stores b in
        // the preferences and sends one UP_NEXT_UPDATED command carrying b.
        PlaybackUtils.playEpisode(controller, context, episode("a", 4000), episode("b", 0));
        assertEquals("ab", ids());
        assertEquals(4000, controller.getStartPosition());
        assertTrue(controller.isPlaying());
        assertEquals("b", PlayerSettings.sharedPreferences.getString("PLAYER_STATE_UP_NEXT_MEDIA_ID", null));
        assertTrue(events.contains("UP_NEXT_UPDATED b"));
        // a finished episode restarts at 0; with no up next it is the only item
        PlaybackUtils.playEpisode(controller, context, episode("c", 9000), null);
        assertEquals("c", ids());
        assertEquals(0, controller.getStartPosition());
        assertTrue(controller.isPlaying());
    }

    @Test
    public void setUpNextAppendsUpToTwoItemsThenReplacesTheSecond() {
        // The first two calls append a and b, and c is then added directly. The call with d
        // replaces the second item rather than the last, which gives "adc".
        PlaybackUtils.setUpNextEpisode(controller, context, episode("a", 0));
        PlaybackUtils.setUpNextEpisode(controller, context, episode("b", 0));
        controller.addItem(new PlayerItem("c", "Tc"));
        PlaybackUtils.setUpNextEpisode(controller, context, episode("d", 0));
        assertEquals("adc", ids());
    }

    @Test
    public void nullArgumentsThrowNamingTheParameter() {
        // Each null is rejected before the queue changes, so the item count stays 0. The exception
        // message ends with "parameter " followed by the argument's name.
        assertNpe("context", () -> PlaybackUtils.setUpNextEpisode(controller, null, episode("a", 0)));
        assertNpe("episode", () -> PlaybackUtils.setUpNextEpisode(controller, context, null));
        assertNpe("context", () -> PlaybackUtils.playEpisode(controller, null, episode("a", 0), null));
        assertEquals(0, controller.getItemCount());
    }

    private static void assertNpe(String parameter, ThrowingRunnable call) {
        assertTrue(assertThrows(NullPointerException.class, call).getMessage().endsWith("parameter " + parameter));
    }

    @Test
    public void asciiCase() {
        // Input that needs no change comes back as the same instance. Only ASCII letters change
        // case, so É and é pass through unchanged. "@" and "`" differ only in the same bit that
        // separates a letter's cases, but they are not letters, so they must not match.
        String lower = "abc-é1";
        assertSame(lower, PlaybackUtils.toAsciiLowerCase(lower));
        assertEquals("abc-É1", PlaybackUtils.toAsciiLowerCase("AbC-É1"));
        assertSame("ABC", PlaybackUtils.toAsciiUpperCase("ABC"));
        assertEquals("ABC-é1", PlaybackUtils.toAsciiUpperCase("aBc-é1"));
        assertTrue(PlaybackUtils.asciiEqualsIgnoreCase("Feed-1", "fEED-1"));
        assertFalse(PlaybackUtils.asciiEqualsIgnoreCase("@[", "`{"));
        assertFalse(PlaybackUtils.asciiEqualsIgnoreCase("é", "É"));
        assertFalse(PlaybackUtils.asciiEqualsIgnoreCase("ab", "abc"));
    }

    @Test
    public void connectedControllerPlaysTheSecondOfTwoItems() throws Exception {
        // Stores episode b at position 3000 in the database, queues a and b, and runs kind 20 on
        // the activity. It then expects the queue to hold only b, starting at b's stored position.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CollectionDatabase_Impl database = new CollectionDatabase_Impl(activity);
        new CollectionInsertAdapter(new CollectionDao(database), database, 0).insertAndReturnId(episode("b", 3000));
        PlayerController connected = activity.getController();
        connected.addItem(new PlayerItem("a", "Ta"));
        connected.addItem(new PlayerItem("b", "Tb"));
        new DispatchRunnable(20, activity).run();
        // Polls up to 1000 times at 10 ms each, about 10 seconds, idling the main looper each
        // round. The loop stops as soon as one item is left; if that never happens, the assertions
        // below fail.
        for (int i = 0; i < 1000 && connected.getItemCount() != 1; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("b", connected.getItemAt(0).mediaId);
        assertEquals(3000, connected.getStartPosition());
        assertEquals("Playing: Tb", ((TextView) activity.findViewById(R.id.player_status)).getText().toString());
    }

    @Test
    public void playerLayout() {
        LayoutHolder holder = new LayoutHolder(LayoutInflater.from(context).inflate(R.layout.fragment_player, null));
        // Converts 80 dp to pixels, for example 80 pixels at density 1.
        int dp80 = (int) (80 * context.getResources().getDisplayMetrics().density);
        // Kind 0 pads the bottom by 80 dp plus the bottom system-bar inset, while kind 1 pads by
        // the inset alone. Null insets count as 0.
        assertEquals(dp80, padAfterLayout(holder, 0, null));
        assertEquals(dp80 + 24, padAfterLayout(holder, 0, Insets.of(0, 0, 0, 24)));
        assertEquals(0, padAfterLayout(holder, 1, null));
        assertEquals(24, padAfterLayout(holder, 1, Insets.of(0, 0, 0, 24)));
        // the listener removed itself: a second layout pass leaves the padding
        holder.contentView.setPadding(0, 0, 0, 5);
        holder.rootView.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(5, holder.contentView.getPaddingBottom());

        // An animation ending with false hides the progress view (GONE), and ending with true
        // shows it again.
        new AnimationEndCallback(holder, false).onAnimationEnd(null);
        assertEquals(View.GONE, holder.progressView.getVisibility());
        new AnimationEndCallback(holder, true).onAnimationEnd(null);
        assertEquals(View.VISIBLE, holder.progressView.getVisibility());

        // Kind 0 on the holder disables the player sheet. Kind 10 on the controller produces
        // exactly one change notice and no command, which holds only because nothing earlier in
        // this test added events.
        new DispatchRunnable(0, holder).run();
        assertFalse(holder.rootView.findViewById(R.id.player_sheet).isEnabled());
        new DispatchRunnable(10, controller).run();
        assertEquals(List.of("changed"), events);
    }

    private static int padAfterLayout(LayoutHolder holder, int kind, Insets systemBars) {
        // Each call adds a fresh listener and runs one layout pass. Because the listener removes
        // itself, only the listener added here is active during that pass.
        holder.systemBars = systemBars;
        holder.rootView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutPaddingListener(holder, kind));
        holder.rootView.getViewTreeObserver().dispatchOnGlobalLayout();
        return holder.contentView.getPaddingBottom();
    }

    @Test
    public void downloadProgressResetsWhenNoDownloadsAreActive() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PlayerFragment fragment = (PlayerFragment) activity.getFragmentManager().getFragments().get(0);
        LayoutHolder holder = fragment.getLayout();
        // Progress is reset to 40 before each round so a reset is visible. "2" keeps 40, while
        // "zero" and null both reset the progress to 0.
        for (String downloads : new String[] {"2", "zero", null}) {
            holder.progressState.value = 40;
            holder.progressView.apply(holder.progressState);
            // commit writes the value synchronously, so it is stored before kind 21 reads it.
            PlayerSettings.sharedPreferences.edit().putString("ACTIVE_DOWNLOADS", downloads).commit();
            new DispatchRunnable(21, fragment).run();
            assertEquals("2".equals(downloads) ? 40 : 0, holder.progressView.getProgress());
        }
    }
}
