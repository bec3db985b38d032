package org.y20k.escapepod;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import app.R;
import app.database.entities.Episode;
import app.database.generated.CollectionDao;
import app.database.generated.PlaybackUtils;
import app.dispatch.DispatchRunnable;

import org.y20k.escapepod.database.CollectionDatabase_Impl;

import player.PlayerController;

import settings.PlayerSettings;

import ui.BaseActivity;

/**
 * The app's start: opens the collection, creates the player controller and shows the player screen.
 */
public class MainActivity extends BaseActivity {
    /** Registered on the controller by DispatchRunnable kind 20; refreshes the screen. */
    public final PlayerController.Listener controllerListener = controller -> refreshUi();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CollectionDao collectionDao;
    private PlayerController controller;
    private PlayerFragment playerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlayerSettings.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        collectionDao = new CollectionDao(new CollectionDatabase_Impl(this));
        controller = new PlayerController();
        playerFragment = new PlayerFragment();
        getFragmentManager().beginTransaction().replace(android.R.id.content, playerFragment).commitNow();
        handler.post(new DispatchRunnable(20, this));
    }

    public PlayerController getController() {
        return controller;
    }

    /** Looks the episode up off the main thread, then plays it on the main thread. */
    public void playMedia(String mediaId) {
        new Thread(() -> {
            Episode episode = collectionDao.findEpisodeById(mediaId);
            if (episode != null) {
                handler.post(() -> PlaybackUtils.playEpisode(controller, this, episode, null));
            }
        }).start();
    }

    /** Shows the current item and whether it plays. */
    public void refreshUi() {
        TextView status = playerFragment.getLayout().rootView.findViewById(R.id.player_status);
        if (controller.getItemCount() == 0) {
            status.setText(R.string.player_idle);
        } else {
            int text = controller.isPlaying() ? R.string.player_playing : R.string.player_paused;
            status.setText(getString(text, controller.getItemAt(0).title));
        }
    }
}
