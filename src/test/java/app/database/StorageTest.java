/*
 * Runs the podcast collection database code under Robolectric and checks what comes back. Each
 * test gets its own database from open() and inserts episodes through the shared insert adapter.
 * Reads go through the DAOs, the query callables and the DbUtils helpers. Calls that check their
 * thread go through offMain, since countEpisodes refuses the test thread. Small builders make
 * episodes, podcasts and bound queries, so each assertion varies only the fields under test.
 */
package app.database;

import static org.junit.Assert.*;

import android.database.sqlite.SQLiteDatabase;
import app.database.entities.Episode;
import app.database.generated.*;
import app.persistence.SqlQuery;
import app.work.query.QueryCallable;
import app.work.query.WorkDao;
import collection.HashArrayMap;
import entities.Podcast;
import framework.FrameworkHelper;
import framework.HelperHolder;
import java.util.*;
import java.util.concurrent.*;
import model.PodcastDescription;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.y20k.escapepod.database.CollectionDatabase_Impl;
import relations.EpisodeRecord;
import relations.PodcastWithEpisodes;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    /**
     * Like Runnable but allowed to throw checked exceptions, so a body passed to offMain can call
     * DAO methods and assertions directly.
     */
    interface Body { void run() throws Exception; }

    private CollectionDatabase_Impl db;
    private CollectionInsertAdapter episodes;

    @Before
    public void open() {
        // Opened before every test, so each test works on its own database instance.
        db = new CollectionDatabase_Impl(RuntimeEnvironment.getApplication());
        // Kept for direct inserts; insertAndReturnId gives -1 when the row is not inserted, as the
        // duplicate media id below shows.
        episodes = (CollectionInsertAdapter) new CollectionDao(db).insertEpisodeAdapter;
    }

    // Robolectric's main thread is the test thread: the database refuses it.
    private static void offMain(Body body) throws Exception {
        // The body runs as a Callable on one worker thread and get() blocks until it ends, so the
        // test's steps still run in order.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            executor.submit(() -> { body.run(); return null; }).get();
        } catch (ExecutionException e) {
            // get() wraps whatever the body threw; assertion failures are Errors and are rethrown
            // unchanged so JUnit reports the original failure.
            if (e.getCause() instanceof Error) throw (Error) e.getCause();
            // Anything else a Callable can throw is an Exception, so this cast holds.
            throw (Exception) e.getCause();
        } finally {
            // Shut down even on failure so the worker thread does not outlive the test.
            executor.shutdown();
        }
    }

    private static Episode episode(String id, String feed, Long date, long position, boolean playing) {
        // Duration is fixed at 60, which is where a reset episode's position ends up; a null date
        // stays null instead of becoming a Date.
        return new Episode(id, "g", "t", "a", "c", "s", date == null ? null : new Date(date), playing, position, 60,
                "audio/mpeg", new Date(5), false, false, "n", "r", "f", "rc", feed);
    }

    private static Podcast podcast(String feed, String name) {
        return new Podcast(feed, name, "w", "c", "s", new Date(1), "i", true, 0);
    }

    private static SqlQuery query(String sql, String... args) {
        // Arguments are bound 1-based, in the order given.
        SqlQuery query = SqlQuery.acquire(sql, args.length);
        for (int i = 0; i < args.length; i++) query.bindString(args[i], i + 1);
        return query;
    }

    @Test
    public void episodesAreStoredFoundUpdatedAndReset() throws Exception {
        CollectionDao dao = new CollectionDao(db);
        // On the test thread the count is refused with IllegalStateException.
        assertThrows(IllegalStateException.class, dao::countEpisodes);
        offMain(() -> {
            assertNotEquals(-1L, episodes.insertAndReturnId(episode("m1", "f", 10L, 5, true)));
            // The same media id with a different feed is rejected with -1 and the first row stays:
            // the feed read back below is still f.
            assertEquals(-1L, episodes.insertAndReturnId(episode("m1", "other", 20L, 0, false)));
            episodes.insertAndReturnId(episode("m2", "f", 20L, 0, false));
            assertEquals(2, dao.countEpisodes());
            assertEquals("f", dao.findEpisodeById("m1").episode_remote_podcast_feed_location);
            assertNull(dao.findEpisodeById("none"));

            dao.updateEpisode(episode("m1", "f", 10L, 30, true));
            assertEquals(30, dao.findEpisodeById("m1").playback_position);
            // Reset moves the position to the duration (30 becomes 60) and clears is_playing,
            // which makes isFinished true.
            dao.resetEpisodePlayback("m1");
            Episode reset = dao.findEpisodeById("m1");
            assertEquals(60, reset.playback_position);
            assertFalse(reset.is_playing);
            assertTrue(reset.isFinished());

            // Mode 1 maps every row to an Episode; ordering by media_id puts the reset m1 first
            // and m2, dated 20, second.
            List<Episode> list = (List<Episode>) new QueryCallable(dao, query("SELECT * FROM episodes ORDER BY media_id"), 1).call();
            assertEquals(2, list.size());
            assertTrue(list.get(0).isFinished());
            assertEquals(new Date(20), list.get(1).publication_date);

            episodes.insertAndReturnId(episode("m3", "f", null, 0, false));
            // A stored episode without a publication date cannot be read back: the lookup throws
            // IllegalStateException.
            assertThrows(IllegalStateException.class, () -> dao.findEpisodeById("m3"));
        });
    }

    @Test
    public void podcastsAreInsertedOrUpdatedAndQueried() throws Exception {
        PodcastEpisodeDao dao = new PodcastEpisodeDao(db);
        offMain(() -> {
            // True when the feed is new, false when an existing row is updated; the second call
            // renames f1 from A to B.
            assertTrue(PlaybackUtils.insertOrUpdatePodcast(dao, podcast("f1", "A")));
            assertFalse(PlaybackUtils.insertOrUpdatePodcast(dao, podcast("f1", "B")));
            assertTrue(PlaybackUtils.insertOrUpdatePodcast(dao, podcast("f2", "C")));
            assertEquals("B", dao.getPodcast("f1").name);
            assertNull(dao.getPodcast("x"));
            assertEquals(2, dao.getAllPodcasts().size());
            // The display filter is stored in max_episodes_sort.
            dao.updateDisplayFilter("f2", 3);
            assertEquals(3, dao.getPodcast("f2").max_episodes_sort);

            episodes.insertAndReturnId(episode("old", "f1", 10L, 0, false));
            episodes.insertAndReturnId(episode("new", "f1", 20L, 0, false));
            // Mode 0 gives each podcast with its latest episode: for f1 the episode dated 20 beats
            // the one dated 10, and f2 has none, so null.
            List<PodcastWithEpisodes> all = (List<PodcastWithEpisodes>) new PodcastQuery(dao,
                    query("SELECT * FROM podcasts ORDER BY remote_podcast_feed_location"), 0).call();
            assertEquals("B", all.get(0).podcast.name);
            assertEquals("new", all.get(0).latestEpisode.episode.media_id);
            assertNull(all.get(1).latestEpisode);

            // Mode 1 gives the first column of the first row (the count 2 here), or null when no
            // row matches.
            assertEquals(2, new PodcastQuery(dao, query("SELECT COUNT(*) FROM podcasts"), 1).call());
            assertNull(new PodcastQuery(dao, query("SELECT name FROM podcasts WHERE name = ?", "x"), 1).call());
            String byFeed = "SELECT * FROM podcasts WHERE remote_podcast_feed_location = ?";
            // Mode 2 maps one matching row to a Podcast, or gives null.
            assertEquals("C", ((Podcast) new PodcastQuery(dao, query(byFeed, "f2"), 2).call()).name);
            assertNull(new PodcastQuery(dao, query(byFeed, "x"), 2).call());
        });
    }

    @Test
    public void feedMapsOfMoreThan999KeysLoadInPartsLikeSmallOnes() throws Exception {
        PodcastEpisodeDao dao = new PodcastEpisodeDao(db);
        episodes.insertAndReturnId(episode("old", "f1", 10L, 0, false));
        episodes.insertAndReturnId(episode("new", "f1", 20L, 0, false));
        // An empty padding map, then one of 1500 keys; with f1 that is 1501 keys, past the 999 in
        // the test's name, so the second pass loads in parts.
        for (int size : new int[] {0, 1500}) {
            // Both maps start at capacity 0 and grow as keys are added.
            HashArrayMap lists = new HashArrayMap(0), latest = new HashArrayMap(0);
            for (int i = 0; i < size; i++) {
                lists.put("k" + i, new ArrayList<>());
                latest.put("k" + i, null);
            }
            // Last key: in a large map it falls in the second part.
            lists.put("f1", new ArrayList<>());
            latest.put("f1", null);
            dao.loadEpisodesByFeed(lists);
            dao.loadLatestEpisodesByFeed(latest);
            assertEquals(2, ((List<?>) lists.get("f1")).size());
            assertEquals("new", ((EpisodeRecord) latest.get("f1")).episode.media_id);
            // No key is added or dropped: padding keys without episodes stay mapped to null, so
            // the size is the padding count plus f1.
            assertEquals(size + 1, latest.size);
            if (size > 0) assertNull(latest.get("k0"));
        }
    }

    @Test
    public void descriptionsAreInsertedOrUpdatedAndReadBack() throws Exception {
        SessionRegistry registry = new SessionRegistry(db);
        String byFeed = "SELECT * FROM podcast_descriptions WHERE remote_podcast_feed_location = ?";
        offMain(() -> {
            // Insert reports true and update false; the second call replaces the description of f1
            // with two.
            assertTrue(DbUtils.insertOrUpdate(registry, new PodcastDescription("f1", "one")));
            assertFalse(DbUtils.insertOrUpdate(registry, new PodcastDescription("f1", "two")));
            PodcastDescription read = (PodcastDescription) new QueryCallable(registry, query(byFeed, "f1"), 2).call();
            assertEquals("f1", read.remote_podcast_feed_location);
            assertEquals("two", read.description);
            assertNull(new QueryCallable(registry, query(byFeed, "x"), 2).call());
        });
    }

    @Test
    public void workFlagIsTheFirstColumnOrFalse() throws Exception {
        WorkDao work = new WorkDao(db);
        episodes.insertAndReturnId(episode("p", "f", 1L, 0, true));
        String playing = "SELECT is_playing FROM episodes WHERE media_id = ?";
        // Mode 0 on WorkDao yields the first column as a Boolean, and FALSE rather than null when
        // no row matches.
        assertEquals(Boolean.TRUE, new QueryCallable(work, query(playing, "p"), 0).call());
        assertEquals(Boolean.FALSE, new QueryCallable(work, query(playing, "x"), 0).call());
    }

    @Test
    public void helperIsReusedForTheSameDatabaseOnly() {
        HelperHolder holder = new HelperHolder();
        // create(null) opens two separate in-memory databases.
        SQLiteDatabase first = SQLiteDatabase.create(null), second = SQLiteDatabase.create(null);
        FrameworkHelper helper = DbUtils.getOrCreateHelper(holder, first);
        assertSame(helper, DbUtils.getOrCreateHelper(holder, first));
        // A different database replaces the held helper instead of reusing it, and the holder
        // keeps the new one.
        FrameworkHelper replaced = DbUtils.getOrCreateHelper(holder, second);
        assertSame(second, replaced.database);
        assertSame(replaced, holder.helper);
        first.close();
        second.close();

        assertTrue(DbUtils.equalsNullable(null, null));
        // Equality is by equals, not identity: a distinct String with the same text counts as
        // equal.
        assertTrue(DbUtils.equalsNullable("a", new String("a")));
        assertFalse(DbUtils.equalsNullable(null, "a"));
        assertFalse(DbUtils.equalsNullable("a", "b"));
    }
}
