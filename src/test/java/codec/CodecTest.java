/*
 * Tests CodecHolder in several roles under Robolectric: as a MediaCodec adapter, as the owner of a
 * loudness registration and as a transport stream PAT parser. A further test checks a
 * SessionRegistry built from track groups. The RecordingCodec shadow turns MediaCodec's native
 * calls into entries in a static list. startedCodec clears that list after setup, so each test
 * sees only its own calls. The fake decoder copies input to output, so bytes and timestamps
 * written on the input side can be checked on the output side.
 */
package codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;
import android.media.LoudnessCodecController;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import app.database.generated.SessionRegistry;
import decoder.CryptoData;
import extractor.BitReader;
import java.util.ArrayList;
import java.util.List;
import loudness.LoudnessHelper;
import mediautil.ByteReader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.util.ReflectionHelpers;
import source.TrackGroups;
import ts.FilterHost;
import ts.SectionReader;
import tsreader.ProgramTableReader;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CodecTest.RecordingCodec.class)
public class CodecTest {
    /** Robolectric's codec, noting the calls it would drop as native. */
    @Implements(MediaCodec.class)
    public static class RecordingCodec extends ShadowMediaCodec {
        /**
         * Static, so shared by every codec instance; startedCodec clears it.
         */
        static final List<Object> calls = new ArrayList<>();

        @Implementation
        protected void native_queueSecureInputBuffer(int i, int offset, MediaCodec.CryptoInfo info, long t, int f) {
            // Records the crypto info and offset so the test can see what queueSecureInputBuffer
            // forwarded.
            calls.addAll(List.of(info, offset));
        }

        @Implementation
        protected void native_setSurface(Surface surface) { calls.add(surface); }

        @Implementation
        protected void native_detachOutputSurface() { calls.add("detach"); }

        @Implementation
        protected void setVideoScalingMode(int mode) { calls.add(mode); }

        @Implementation
        protected void setParameters(String[] keys, Object[] values) { calls.add(keys[0]); }

        @Implementation
        protected void native_stop() { calls.add("stop"); }

        @Implementation
        protected void native_release() { calls.add("release"); }
    }

    private static MediaCodec startedCodec(MediaFormat format) throws Exception {
        // A decoder named fake with 8-byte input and output buffers whose transform copies input
        // to output.
        ShadowMediaCodec.addDecoder("fake", new ShadowMediaCodec.CodecConfig(8, 8, (in, out) -> out.put(in)));
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("fake").build());
        MediaCodec codec = MediaCodec.createByCodecName("fake");
        codec.configure(format, new Surface(new SurfaceTexture(0)), null, 0);
        codec.start();
        // Cleared last so configure and start leave nothing behind.
        RecordingCodec.calls.clear();
        return codec;
    }

    private static MediaCodec videoCodec() throws Exception {
        return startedCodec(MediaFormat.createVideoFormat("video/avc", 16, 16));
    }

    @Test
    public void codecAdapterForwardsToMediaCodec() throws Exception {
        MediaCodec codec = videoCodec();
        CodecHolder holder = new CodecHolder(codec, new LoudnessHelper());
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // The first output dequeue reports INFO_OUTPUT_FORMAT_CHANGED (-2) before any buffer.
        assertEquals(-2, holder.dequeueOutputBuffer(info));
        assertEquals("video/avc", holder.getOutputFormat().getString(MediaFormat.KEY_MIME));
        // Round 0 releases without render, round 1 at a time; each gives the codec its slot back
        for (int round = 0; round < 2; round++) {
            int in = holder.dequeueInputBuffer();
            holder.getInputBuffer(in).put(new byte[] {7, 8, 9});
            // Three bytes at time 40, then 41; the copied output keeps the size, the time and the
            // byte 9 at index 2.
            holder.queueInputBuffer(in, 3, 40 + round, 0);
            int out = holder.dequeueOutputBuffer(info);
            assertEquals(3, info.size);
            assertEquals(40 + round, info.presentationTimeUs);
            assertEquals(9, holder.getOutputBuffer(out).get(2));
            if (round == 0) {
                holder.releaseOutputBuffer(out);
            } else {
                holder.releaseOutputBuffer(out, 1000L);
            }
        }
        // Takes the free input slots until dequeue returns INFO_TRY_AGAIN_LATER (-1); output is
        // empty because nothing was queued, and flush hands the slots back.
        for (int i = 0; i < 10; i++) {
            assertTrue(holder.dequeueInputBuffer() >= 0);
        }
        assertEquals(-1, holder.dequeueInputBuffer());
        assertEquals(-1, holder.dequeueOutputBuffer(info));
        holder.flush();
        assertTrue(holder.dequeueInputBuffer() >= 0);

        CryptoData crypto = new CryptoData();
        // Expected to forward the framework CryptoInfo held by CryptoData, with offset 0.
        holder.queueSecureInputBuffer(0, crypto, 0, 0);
        Surface surface = new Surface(new SurfaceTexture(1));
        holder.setOutputSurface(surface);
        holder.detachOutputSurface();
        holder.setVideoScalingMode(1);
        Bundle parameters = new Bundle();
        parameters.putInt("k", 1);
        holder.setParameters(parameters);
        // The entries follow the order of the calls above.
        assertEquals(List.of(crypto.frameworkInfo, 0, surface, "detach", 1, "k"), RecordingCodec.calls);

        List<Object> frames = new ArrayList<>();
        // The holder installs its own relay on the codec; firing that relay, fetched by
        // reflection, must reach this listener with the holder as adapter and the times unchanged.
        holder.setFrameRenderedListener((adapter, timeUs, nanos) -> frames.addAll(List.of(adapter, timeUs, nanos)),
                new Handler(Looper.getMainLooper()));
        MediaCodec.OnFrameRenderedListener relay = ReflectionHelpers.getField(codec, "mOnFrameRenderedListener");
        relay.onFrameRendered(codec, 5L, 6L);
        assertEquals(List.of(holder, 5L, 6L), frames);
    }

    @Test
    public void loudnessRegistrationAndRelease() throws Exception {
        MediaCodec codec = videoCodec();
        LoudnessHelper helper = new LoudnessHelper();
        CodecHolder holder = new CodecHolder(codec, helper);
        // Constructing a holder registers its codec with the helper; a second holder for the same
        // codec throws IllegalStateException.
        assertTrue(helper.codecs.contains(codec));
        assertThrows(IllegalStateException.class, () -> new CodecHolder(codec, helper));
        // On API 35 the codec is unregistered and released, never stopped
        holder.releaseCodec();
        assertTrue(helper.codecs.isEmpty());
        assertEquals(List.of("release"), RecordingCodec.calls);
        // A controller takes AAC but refuses video, which then stays out of the set
        helper.controller = LoudnessCodecController.create(1);
        new CodecHolder(videoCodec(), helper);
        assertTrue(helper.codecs.isEmpty());
        MediaFormat aac = MediaFormat.createAudioFormat("audio/mp4a-latm", 48000, 2);
        aac.setInteger("aac-profile", 42);
        MediaCodec accepted = startedCodec(aac);
        CodecHolder acceptedHolder = new CodecHolder(accepted, helper);
        assertTrue(helper.codecs.contains(accepted));
        // Releasing removes the accepted codec from the set, as for the first holder.
        acceptedHolder.releaseCodec();
        assertTrue(helper.codecs.isEmpty());
    }

    /** A PAT section without its CRC, as the section reader hands it on. */
    private static ByteReader section(int tableId, int syntax, int... entries) {
        // Eight header bytes: the table id, then the byte that holds the section syntax bit, then
        // zeros; each program entry takes four bytes after them.
        byte[] bytes = new byte[8 + entries.length];
        bytes[0] = (byte) tableId;
        bytes[1] = (byte) syntax;
        for (int i = 0; i < entries.length; i++) {
            bytes[8 + i] = (byte) entries[i];
        }
        return new ByteReader(bytes);
    }

    @Test
    public void parsePatSectionRegistersProgramTables() {
        FilterHost host = new FilterHost();
        // The PAT reader sits at PID 0 beside an existing reader for PID 0x101.
        CodecHolder patReader = new CodecHolder(new BitReader(new byte[4]), host);
        host.readers.put(0, new SectionReader(patReader));
        SectionReader known = new SectionReader(new ProgramTableReader(host, 0x101));
        host.readers.put(0x101, known);
        // Another table id, or no syntax bit: ignored
        patReader.parsePatSection(section(2, 0xB0, 0, 1, 0xE1, 2));
        // 0xB0 sets the top bit that carries the syntax indicator; 0x30 leaves it clear.
        patReader.parsePatSection(section(0, 0x30, 0, 1, 0xE1, 2));
        // Programs 0 (network PID 0x10), 1 (0x100), 2 (0x101, known) and 3 (0x100 again)
        patReader.parsePatSection(section(0, 0xB0, 0, 0, 0xE0, 0x10, 0, 1, 0xE1, 0, 0, 2, 0xE1, 1, 0, 3, 0xE1, 0));
        // Only 0x100 gets a new reader: program 0 is skipped, 0x101 keeps its reader and the
        // repeat of 0x100 adds nothing; the PID 0 reader is gone, leaving two.
        assertEquals(1, host.remainingTables);
        assertEquals(2, host.readers.size());
        assertSame(known, host.readers.get(0x101));
        assertEquals(0x100, ((ProgramTableReader) host.readers.get(0x100).payloadReader).pid);
    }

    @Test
    public void sessionRegistryKeepsTrackGroupsAndFlags() {
        // Three groups set the length of both false-filled boolean arrays.
        TrackGroups groups = new TrackGroups(3);
        boolean[] flags = {true};
        SessionRegistry registry = new SessionRegistry(groups, flags);
        assertSame(groups, registry.lock);
        assertSame(flags, registry.fragmentsByTag);
        assertArrayEquals(new boolean[3], (boolean[]) registry.bundlesOrCallbacks);
        assertArrayEquals(new boolean[3], (boolean[]) registry.sessionRef);
        // The two arrays are separate instances.
        assertNotSame(registry.bundlesOrCallbacks, registry.sessionRef);
    }
}
