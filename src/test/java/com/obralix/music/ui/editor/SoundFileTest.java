/*
 * Tests SoundFile's reading and writing of WAV files made by writeWav, which
 * RingtoneEditActivityTest also uses. Reading splits the samples into 1024-sample frames with one
 * gain each. writeFile copies ranges of frames one after another into a new WAV, which is then
 * read back to check its length and gains.
 */
package com.obralix.music.ui.editor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SoundFileTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * A 44.1 kHz stereo 16-bit WAV: a 440 Hz tone in the first half, silence in the second. Each
     * sample's left channel holds its index within the file's first 32767 samples.
     */
    static File writeWav(File file, double seconds) throws IOException {
        // This is the sample count per channel; each sample takes 4 bytes, two 16-bit channels.
        int frames = (int) (seconds * 44100);
        ByteBuffer buffer = ByteBuffer.allocate(44 + frames * 4).order(ByteOrder.LITTLE_ENDIAN);
        // The little-endian header holds the sizes 36 + data and data, PCM format 1, 2 channels,
        // 44100 Hz, 176400 bytes per second, 4-byte blocks and 16 bits.
        buffer.putInt(0x46464952).putInt(36 + frames * 4).putInt(0x45564157).putInt(0x20746d66).putInt(16)
                .putShort((short) 1).putShort((short) 2).putInt(44100).putInt(44100 * 4).putShort((short) 4)
                .putShort((short) 16).putInt(0x61746164).putInt(frames * 4);
        for (int i = 0; i < frames; i++) {
            // A tone of amplitude 12000 fills both channels for the first half of the samples; the
            // rest are zero.
            short tone = i < frames / 2 ? (short) (12000 * Math.sin(2 * Math.PI * 440 * i / 44100)) : 0;
            buffer.putShort(tone).putShort(tone);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(buffer.array());
        }
        return file;
    }

    @Test
    public void wavIsCutIntoGainFramesThatCannotBeCutByBytes() throws Exception {
        SoundFile soundFile = SoundFile.create(writeWav(temp.newFile("a.wav"), 1).getPath(), f -> true);
        assertEquals("WAV", soundFile.getFiletype());
        assertEquals(44100, soundFile.getSampleRate());
        assertEquals(1024, soundFile.getSamplesPerFrame());
        // 44100 / 1024 ≈ 43.07, so there are 44 frames, the last one short.
        assertEquals(44, soundFile.getNumFrames());
        // Frame 5 starts at sample 5120, inside the tone that ends at 22050; frame 40 starts at
        // 40960, in the silence.
        assertTrue(soundFile.getFrameGains()[5] > 8000);
        assertEquals(0, soundFile.getFrameGains()[40]);
        // -1 means this frame cannot be located by a byte offset in the file.
        assertEquals(-1, soundFile.getSeekableFrameOffset(5));
    }

    @Test
    public void rangesAreWrittenOneAfterAnotherAndReadBack() throws Exception {
        SoundFile soundFile = SoundFile.create(writeWav(temp.newFile("a.wav"), 1).getPath(), f -> true);
        File out = temp.newFile("out.wav");
        // Arguments come in pairs of start frame and count: frames 30..39, then 0..4, which makes
        // 15 frames of 1024 samples.
        soundFile.writeFile(out, 30, 10, 0, 5);
        assertEquals(44 + 15 * 1024 * 4, out.length());
        SoundFile written = SoundFile.create(out.getPath(), f -> true);
        assertEquals(15, written.getNumFrames());
        // silence first (frames 30..39), then the tone (frames 0..4)
        assertEquals(0, written.getFrameGains()[9]);
        assertTrue(written.getFrameGains()[11] > 8000);
        // A range past the end is cut at the last frame
        soundFile.writeFile(out, 40, 10);
        // Frames 40..49 are asked for, but only samples 40960..44099 exist: 3140 samples × 4
        // bytes.
        assertEquals(44 + (44100 - 40 * 1024) * 4, out.length());
    }
}
