package org.y20k.escapepod;

import static org.junit.Assert.*;

import android.widget.TextView;

import app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import player.PlayerController;
import player.PlayerItem;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startShowsThePlayerScreenWithTheControllerConnected() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the player fragment's padding listener ran on the first layout: 80 dp, no bar inset here
        assertEquals(80, activity.findViewById(R.id.player_content).getPaddingBottom());
        assertNotNull(activity.findViewById(R.id.download_progress));
        TextView status = activity.findViewById(R.id.player_status);
        assertEquals("Nothing playing", status.getText().toString());
        // kind 20 registered the activity's listener: a change shows on the screen
        PlayerController controller = activity.getController();
        controller.setItem(new PlayerItem("a", "First"), 0);
        assertEquals("Paused: First", status.getText().toString());
        controller.prepare();
        controller.setPlayWhenReady(true);
        assertEquals("Playing: First", status.getText().toString());
    }
}
