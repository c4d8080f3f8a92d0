/*
 * Loads the whole audio file into memory, then, inside create, builds its frames, their gains and,
 * for MP3, their byte offsets; after that the object is only read or written out. create tries the
 * WAV reader first and falls back to the platform decoder. computeGains then sets numFrames and
 * samplesPerFrame from whichever data was filled. writeFile, getSeekableFrameOffset and
 * computeGains choose their path by whether source is set, so the byte path and the sample path
 * never mix.
 */
package com.obralix.music.ui.editor;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * An audio file cut into frames, with one gain per frame for the waveform. An MP3 keeps its own
 * frames: each one is a byte range of the source, so a cut is a copy of those bytes and a byte
 * range can be handed to the player. Any other type is decoded to 16-bit PCM in frames of 1024
 * samples and cut into a WAV file; a 16-bit WAV (such as a saved cut) is read as it is.
 */
public class SoundFile {

    public interface ProgressListener {
        /**
         * Returns false to stop loading; the frames read so far are kept.
         */
        boolean reportProgress(double fractionComplete);
    }

    /**
     * WAV and decoded audio use this fixed frame size; for MP3 the size per frame is derived from
     * the decoded sample count.
     */
    private static final int PCM_FRAME_SAMPLES = 1024;

    /**
     * filetype is the upper-cased extension; fileSize is the whole file length in bytes and is
     * used only for the bitrate.
     */
    private String filetype;
    private long fileSize;
    private int sampleRate;
    private int channels;
    private int samplesPerFrame;
    private int numFrames;
    private int[] frameGains;
    // MP3 only: the source bytes and the offset of each frame, plus the end of the last
    private byte[] source;
    /**
     * Frame i spans frameOffsets[i] up to frameOffsets[i + 1]: frames of 400 and 418 bytes after
     * 128 bytes of tag give offsets 128, 528, 946.
     */
    private int[] frameOffsets;
    // Other types: interleaved samples
    private short[] samples;
    /**
     * sampleCount counts shorts across all channels. It can be lower than samples.length, because
     * the decoder grows the array by doubling.
     */
    private int sampleCount;

    /**
     * Returns null when the file holds no audio track.
     */
    public static SoundFile create(String path, ProgressListener listener) throws IOException {
        File file = new File(path);
        SoundFile soundFile = new SoundFile();
        soundFile.fileSize = file.length();
        // The type is the text after the last dot; with no dot, lastIndexOf gives -1 and the whole
        // path is used.
        soundFile.filetype = path.substring(path.lastIndexOf('.') + 1).toUpperCase(Locale.US);
        // The whole file is kept, because MP3 cuts copy from these bytes and frame offsets are
        // found by searching them.
        byte[] data = readAll(file);
        // A 16-bit PCM WAV is taken without the decoder; decode also gets the bytes, for the MP3
        // offset search.
        if (!soundFile.readWav(data) && !soundFile.decode(path, data, listener)) {
            return null;
        }
        soundFile.computeGains();
        return soundFile;
    }

    private static byte[] readAll(File file) throws IOException {
        // The array size comes from File.length, so the file must fit in one int-sized array.
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(data);
        }
        return data;
    }

    /**
     * Takes a RIFF file with a 16-bit PCM "fmt " chunk; anything else is left to the decoder.
     */
    private boolean readWav(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        // Needs at least 12 bytes and the two header tags at offsets 0 and 8. The buffer is
        // little-endian, so each tag is compared as one int.
        if (data.length < 12 || buffer.getInt(0) != 0x46464952 || buffer.getInt(8) != 0x45564157) {
            return false;
        }
        int pos = 12;
        boolean pcm16 = false;
        // Walks the chunk list, where each chunk is an 8-byte id-and-size header followed by its
        // body.
        while (pos + 8 <= data.length) {
            int id = buffer.getInt(pos);
            // A stated size that runs past the end is cut to the bytes present, so a truncated
            // file still gives the samples it has.
            int size = Math.min(buffer.getInt(pos + 4), data.length - pos - 8);
            if (id == 0x20746d66) { // "fmt "
                // Requires format code 1 and 16 bits per sample, and reads channels and rate at
                // body offsets 2 and 4. Any other WAV falls through to the decoder.
                pcm16 = buffer.getShort(pos + 8) == 1 && buffer.getShort(pos + 22) == 16;
                channels = buffer.getShort(pos + 10);
                sampleRate = buffer.getInt(pos + 12);
            } else if (id == 0x61746164 && pcm16) { // "data"
                // An odd last byte is dropped. 88200 data bytes give 44100 shorts, which for
                // stereo is 22050 per channel.
                sampleCount = size / 2;
                samples = new short[sampleCount];
                // asShortBuffer starts at the current position and takes the little-endian order.
                // Because size was capped to the bytes present, there are at least sampleCount
                // shorts to read.
                buffer.position(pos + 8);
                buffer.asShortBuffer().get(samples);
                return true;
            }
            // Odd-sized bodies have one pad byte: a 13-byte body moves pos by 8 + 13 + 1 = 22.
            pos += 8 + size + (size & 1);
        }
        return false;
    }

    private boolean decode(String path, byte[] data, ProgressListener listener) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(path);
        MediaFormat format = null;
        // Takes the first audio track only; the loop stops once format is set.
        for (int i = 0; i < extractor.getTrackCount() && format == null; i++) {
            if (extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                format = extractor.getTrackFormat(i);
                extractor.selectTrack(i);
            }
        }
        if (format == null) {
            extractor.release();
            return false;
        }
        String mime = format.getString(MediaFormat.KEY_MIME);
        sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        // With no duration, progress is never reported, so the listener cannot stop the load.
        long durationUs = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0;
        MediaCodec codec = MediaCodec.createDecoderByType(mime);
        codec.configure(format, null, null, 0);
        codec.start();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        List<Integer> frameSizes = new ArrayList<>();
        byte[] firstFrame = null;
        // Starts with room for 65536 shorts and grows by doubling.
        samples = new short[1 << 16];
        boolean inputDone = false;
        // Feeds input and drains output in turn, each wait capped at 10000 µs. The loop ends only
        // on an output buffer that carries the end-of-stream flag.
        while (true) {
            if (!inputDone) {
                int index = codec.dequeueInputBuffer(10000);
                if (index >= 0) {
                    ByteBuffer input = codec.getInputBuffer(index);
                    int size = extractor.readSampleData(input, 0);
                    // End of input, or a false from the listener, queues an empty end-of-stream
                    // buffer. Frames queued earlier still decode, so their samples are kept.
                    // Progress is sample time over duration: 30 s into a 120 s track reports 0.25.
                    if (size < 0 || durationUs > 0 && !listener.reportProgress(extractor.getSampleTime() / (double) durationUs)) {
                        codec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputDone = true;
                    } else {
                        if (firstFrame == null) {
                            // Up to 16 bytes of the first compressed frame are kept, so its place
                            // in the file can be found later.
                            firstFrame = new byte[Math.min(size, 16)];
                            for (int i = 0; i < firstFrame.length; i++) {
                                firstFrame[i] = input.get(i);
                            }
                        }
                        // Each compressed frame's size is recorded in order; for MP3 these sizes
                        // become the offsets.
                        frameSizes.add(size);
                        codec.queueInputBuffer(index, 0, size, extractor.getSampleTime(), 0);
                        extractor.advance();
                    }
                }
            }
            int index = codec.dequeueOutputBuffer(info, 10000);
            if (index >= 0) {
                ByteBuffer output = codec.getOutputBuffer(index);
                // Limits the buffer to the valid bytes, which are read as 16-bit little-endian
                // samples, two bytes each.
                output.position(info.offset);
                output.limit(info.offset + info.size);
                int count = info.size / 2;
                // Doubles until the new samples fit: a full array of 65536 plus 4096 more grows to
                // 131072.
                while (sampleCount + count > samples.length) {
                    short[] grown = new short[samples.length * 2];
                    System.arraycopy(samples, 0, grown, 0, sampleCount);
                    samples = grown;
                }
                output.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples, sampleCount, count);
                sampleCount += count;
                codec.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                sampleRate = codec.getOutputFormat().getInteger(MediaFormat.KEY_SAMPLE_RATE);
                channels = codec.getOutputFormat().getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            }
        }
        codec.stop();
        codec.release();
        extractor.release();
        // MP3 frames follow each other from the first one on, so their offsets add up from where
        // the first frame's bytes are found (after any ID3 tag).
        int start = "audio/mpeg".equals(mime) && firstFrame != null ? indexOf(data, firstFrame) : -1;
        // start is -1 when the type is not MP3 or the first bytes are not found. source then stays
        // null, and the file is handled as PCM.
        if (start >= 0) {
            frameOffsets = new int[frameSizes.size() + 1];
            frameOffsets[0] = start;
            for (int i = 0; i < frameSizes.size(); i++) {
                // Each offset is capped at the data length, so a frame that runs past the end
                // cannot point beyond the bytes.
                frameOffsets[i + 1] = Math.min(frameOffsets[i] + frameSizes.get(i), data.length);
            }
            // Setting source switches computeGains, writeFile and getSeekableFrameOffset to the
            // byte path.
            source = data;
        }
        return true;
    }

    private static int indexOf(byte[] data, byte[] part) {
        outer:
        for (int i = 0; i + part.length <= data.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /**
     * One gain per frame: the RMS of the frame's samples, channels mixed.
     */
    private void computeGains() {
        // Samples per channel; Math.max avoids a division by zero when channels is 0.
        int samplesPerChannel = sampleCount / Math.max(channels, 1);
        if (source != null) {
            numFrames = frameOffsets.length - 1;
            // The MP3 frame length is the rounded average of decoded samples per frame, at least
            // 1: 1152000 samples per channel over 1000 frames gives 1152.
            samplesPerFrame = Math.max(1, Math.round(samplesPerChannel / (float) Math.max(numFrames, 1)));
        } else {
            samplesPerFrame = PCM_FRAME_SAMPLES;
            // Rounds up, so the last frame may be partial: 2500 samples per channel give 3 frames.
            numFrames = (samplesPerChannel + PCM_FRAME_SAMPLES - 1) / PCM_FRAME_SAMPLES;
        }
        frameGains = new int[numFrames];
        for (int frame = 0; frame < numFrames; frame++) {
            int from = frame * samplesPerFrame * channels;
            int to = Math.min(from + samplesPerFrame * channels, sampleCount);
            double sum = 0;
            // Only complete groups of channel samples are used.
            for (int i = from; i + channels <= to; i += channels) {
                double mixed = 0;
                for (int c = 0; c < channels; c++) {
                    mixed += samples[i + c];
                }
                mixed /= channels;
                sum += mixed * mixed;
            }
            // Dividing by (to - from) / channels, the number of groups, gives the mean square:
            // 1024 stereo groups that all mix to 1000 give 1000. A frame with no samples gets 0.
            frameGains[frame] = to > from ? (int) Math.sqrt(sum * channels / (to - from)) : 0;
        }
        if (source != null) {
            // Cuts on this path copy source bytes, so the decoded samples are not kept once the
            // gains exist.
            samples = null;
        }
    }

    public String getFiletype() {
        return filetype;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getSamplesPerFrame() {
        return samplesPerFrame;
    }

    public int getNumFrames() {
        return numFrames;
    }

    public int[] getFrameGains() {
        return frameGains;
    }

    public int getAvgBitrateKbps() {
        // 1000 frames of 1152 samples at 44100 Hz last about 26.12 s, so a 1000000-byte file gives
        // 8000000 / 26.12 / 1000, about 306 kbps.
        double seconds = numFrames * (double) samplesPerFrame / sampleRate;
        return seconds > 0 ? (int) (fileSize * 8 / seconds / 1000) : 0;
    }

    /**
     * The byte offset of the frame in the source, from which a byte range plays on its own, or -1
     * when the source can't be cut by bytes (decoded types).
     */
    public int getSeekableFrameOffset(int frame) {
        // A frame past the end is capped to numFrames, which gives the end offset of the last
        // frame.
        return source == null || frame < 0 ? -1 : frameOffsets[Math.min(frame, numFrames)];
    }

    /**
     * Writes the given frame ranges, each as a start frame and a frame count, one after another.
     */
    public void writeFile(File outFile, int... startAndCounts) throws IOException {
        try (OutputStream out = new FileOutputStream(outFile)) {
            if (source != null) {
                for (int i = 0; i < startAndCounts.length; i += 2) {
                    // Each pair is clamped to 0..numFrames, so a range past the end is shortened.
                    // The pair (10, 5) copies from frameOffsets[10] up to frameOffsets[15].
                    int from = frameOffsets[clampFrame(startAndCounts[i])];
                    out.write(source, from, frameOffsets[clampFrame(startAndCounts[i] + startAndCounts[i + 1])] - from);
                }
                return;
            }
            // Shorts per frame across all channels: 1024 × 2 = 2048 for stereo.
            int frameLength = samplesPerFrame * channels;
            int dataBytes = 0;
            for (int i = 0; i < startAndCounts.length; i += 2) {
                // The data size is summed first because the header needs it. A stereo range (2, 2)
                // gives (8192 - 4096) × 2 = 8192 bytes.
                dataBytes += 2 * (sampleIndex(startAndCounts[i] + startAndCounts[i + 1], frameLength) - sampleIndex(startAndCounts[i], frameLength));
            }
            // 44-byte header. The RIFF size is 36 plus the data size, the byte rate is rate ×
            // channels × 2, and the block align is channels × 2.
            ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            header.putInt(0x46464952).putInt(36 + dataBytes).putInt(0x45564157)
                    .putInt(0x20746d66).putInt(16).putShort((short) 1).putShort((short) channels)
                    .putInt(sampleRate).putInt(sampleRate * channels * 2).putShort((short) (channels * 2)).putShort((short) 16)
                    .putInt(0x61746164).putInt(dataBytes);
            out.write(header.array());
            for (int i = 0; i < startAndCounts.length; i += 2) {
                int from = sampleIndex(startAndCounts[i], frameLength);
                ByteBuffer bytes = ByteBuffer.allocate(2 * (sampleIndex(startAndCounts[i] + startAndCounts[i + 1], frameLength) - from)).order(ByteOrder.LITTLE_ENDIAN);
                // Copies the range's shorts out in little-endian order.
                bytes.asShortBuffer().put(samples, from, bytes.capacity() / 2);
                out.write(bytes.array());
            }
        }
    }

    private int clampFrame(int frame) {
        return Math.max(0, Math.min(frame, numFrames));
    }

    private int sampleIndex(int frame, int frameLength) {
        // Clamps the frame first, then to sampleCount, so the partial last frame ends where the
        // samples end.
        return Math.min(clampFrame(frame) * frameLength, sampleCount);
    }
}
