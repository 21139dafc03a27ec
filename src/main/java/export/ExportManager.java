package export;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaScannerConnection;
import android.util.Log;

import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.musicvideo.SlideshowRenderer;
import com.valrerex.musicvideomaker.photomodule.music.bean.Music;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import P7.SaveFailedEvent;
import P7.SaveFinishEvent;
import P7.SaveProgressEvent;
import app.editor.EditorHelper;
import editor.EditorState;
import files.FileUtils;
import utils.LogUtils;

/**
 * Saves the music video as an MP4 in the music video works folder: every frame drawn by the
 * preview's slideshow renderer and encoded as H.264, with the chosen music re-encoded as AAC for as
 * long as the video lasts, through MediaCodec and MediaMuxer. The preview hands the slideshow over
 * with prepare(); the save screen starts the export once it listens, and hears of it through
 * SaveProgressEvent (0-100) and SaveFinishEvent with the file's path, or SaveFailedEvent (a photo
 * that can't be read, or a codec that fails). clear() drops a waiting export and stops a running
 * one.
 */
public class ExportManager {

    private static final int VIDEO_SIZE = 720;
    private static final int FRAME_RATE = 25;
    private static final int VIDEO_BIT_RATE = 4000000;
    private static final int AUDIO_BIT_RATE = 128000;
    private static final long TIMEOUT_US = 10000;

    private static ExportManager instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private SlideshowRenderer pendingRenderer;
    private Music pendingMusic;
    private volatile boolean cancelled;

    private ExportManager() {
    }

    public static synchronized ExportManager getInstance() {
        if (instance == null) {
            instance = new ExportManager();
        }
        return instance;
    }

    /**
     * Keeps the slideshow and the chosen music to export when the save screen starts.
     */
    public void prepare(SlideshowRenderer renderer) {
        pendingRenderer = renderer;
        pendingMusic = EditorState.getInstance().getMusic();
    }

    public void start() {
        if (pendingRenderer == null) {
            return;
        }
        final SlideshowRenderer renderer = pendingRenderer;
        final Music music = pendingMusic;
        pendingRenderer = null;
        cancelled = false;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                export(renderer, music);
            }
        });
    }

    public void clear() {
        pendingRenderer = null;
        pendingMusic = null;
        cancelled = true;
    }

    private void export(SlideshowRenderer renderer, Music music) {
        File file = new File(FileUtils.getSavedWorksDir(4), "MusicVideo_" + System.currentTimeMillis() + ".mp4");
        MediaMuxer muxer = null;
        MediaCodec encoder = null;
        try {
            for (String path : renderer.getPhotos()) {
                if (EditorHelper.getPhoto(path) == null) {
                    throw new IOException("unreadable photo " + path);
                }
            }
            List<byte[]> audio = new ArrayList<>();
            List<MediaCodec.BufferInfo> audioInfos = new ArrayList<>();
            MediaFormat audioFormat = music == null ? null
                    : encodeAudio(music.getPath(), renderer.getDuration() * 1000, audio, audioInfos);
            muxer = new MediaMuxer(file.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, VIDEO_SIZE, VIDEO_SIZE);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
            format.setInteger(MediaFormat.KEY_BIT_RATE, VIDEO_BIT_RATE);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();

            int frames = (int) (renderer.getDuration() * FRAME_RATE / 1000);
            Bitmap bitmap = Bitmap.createBitmap(VIDEO_SIZE, VIDEO_SIZE, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            int[] argb = new int[VIDEO_SIZE * VIDEO_SIZE];
            byte[] yuv = new byte[VIDEO_SIZE * VIDEO_SIZE * 3 / 2];
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int videoTrack = -1;
            int frame = 0;
            int progress = -1;
            boolean inputDone = false;
            while (true) {
                checkCancelled();
                int in = inputDone ? -1 : encoder.dequeueInputBuffer(TIMEOUT_US);
                if (in >= 0 && frame == frames) {
                    encoder.queueInputBuffer(in, 0, 0, frame * 1000000L / FRAME_RATE, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    inputDone = true;
                } else if (in >= 0) {
                    renderer.draw(canvas, VIDEO_SIZE, frame * 1000L / FRAME_RATE, true);
                    bitmap.getPixels(argb, 0, VIDEO_SIZE, 0, 0, VIDEO_SIZE, VIDEO_SIZE);
                    toNv12(argb, yuv);
                    ByteBuffer buffer = encoder.getInputBuffer(in);
                    buffer.clear();
                    buffer.put(yuv);
                    encoder.queueInputBuffer(in, 0, yuv.length, frame * 1000000L / FRAME_RATE, 0);
                    frame++;
                    if (frame * 100 / frames != progress) {
                        progress = frame * 100 / frames;
                        new SaveProgressEvent(progress).post();
                    }
                }
                int out = encoder.dequeueOutputBuffer(info, TIMEOUT_US);
                if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    videoTrack = muxer.addTrack(encoder.getOutputFormat());
                    int audioTrack = audioFormat == null ? -1 : muxer.addTrack(audioFormat);
                    muxer.start();
                    for (int i = 0; i < audio.size(); i++) {
                        muxer.writeSampleData(audioTrack, ByteBuffer.wrap(audio.get(i)), audioInfos.get(i));
                    }
                } else if (out >= 0) {
                    if (info.size > 0 && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                        muxer.writeSampleData(videoTrack, encoder.getOutputBuffer(out), info);
                    }
                    encoder.releaseOutputBuffer(out, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                }
            }
            encoder.stop();
            muxer.stop();
            Log.i("myc", "music video saved to " + file + ", " + frames + " frames");
            MediaScannerConnection.scanFile(MusicVideoMakerApplication.getInstance(),
                    new String[]{file.getPath()}, new String[]{"video/mp4"}, null);
            new SaveFinishEvent(file.getPath()).post();
        } catch (Exception e) {
            LogUtils.logException(e);
            file.delete();
            if (!cancelled) {
                new SaveFailedEvent().post();
            }
        } finally {
            if (encoder != null) {
                encoder.release();
            }
            if (muxer != null) {
                muxer.release();
            }
        }
    }

    private void checkCancelled() throws IOException {
        if (cancelled) {
            throw new IOException("export cancelled");
        }
    }

    /**
     * Decodes the music's first audio track up to durationUs and encodes it as AAC into samples
     * and their infos; gives the AAC format, or null when the file has no audio track.
     */
    private MediaFormat encodeAudio(String path, long durationUs, List<byte[]> samples,
                                    List<MediaCodec.BufferInfo> infos) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec decoder = null;
        MediaCodec encoder = null;
        try {
            extractor.setDataSource(path);
            MediaFormat input = null;
            for (int i = 0; i < extractor.getTrackCount() && input == null; i++) {
                if (extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                    extractor.selectTrack(i);
                    input = extractor.getTrackFormat(i);
                }
            }
            if (input == null) {
                return null;
            }
            int sampleRate = input.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            int channels = input.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            decoder = MediaCodec.createDecoderByType(input.getString(MediaFormat.KEY_MIME));
            decoder.configure(input, null, null, 0);
            decoder.start();
            MediaFormat aac = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channels);
            aac.setInteger(MediaFormat.KEY_BIT_RATE, AUDIO_BIT_RATE);
            aac.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            encoder.configure(aac, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();

            MediaFormat output = null;
            MediaCodec.BufferInfo pcmInfo = new MediaCodec.BufferInfo();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            ByteBuffer pcm = null;
            int pcmIndex = -1;
            long pcmBytes = 0;
            boolean extracted = false;
            boolean decoded = false;
            while (true) {
                checkCancelled();
                int in = extracted ? -1 : decoder.dequeueInputBuffer(TIMEOUT_US);
                if (in >= 0) {
                    int size = extractor.readSampleData(decoder.getInputBuffer(in), 0);
                    if (size < 0 || extractor.getSampleTime() >= durationUs) {
                        decoder.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        extracted = true;
                    } else {
                        decoder.queueInputBuffer(in, 0, size, extractor.getSampleTime(), 0);
                        extractor.advance();
                    }
                }
                if (!decoded && pcmIndex < 0) {
                    pcmIndex = decoder.dequeueOutputBuffer(pcmInfo, TIMEOUT_US);
                    pcm = pcmIndex >= 0 ? decoder.getOutputBuffer(pcmIndex) : null;
                }
                // The decoded sound goes to the encoder in pieces as large as its input buffers.
                in = pcm == null ? -1 : encoder.dequeueInputBuffer(TIMEOUT_US);
                if (in >= 0) {
                    ByteBuffer buffer = encoder.getInputBuffer(in);
                    buffer.clear();
                    int size = Math.min(pcm.remaining(), buffer.remaining());
                    ByteBuffer piece = pcm.duplicate();
                    piece.limit(pcm.position() + size);
                    buffer.put(piece);
                    pcm.position(pcm.position() + size);
                    boolean last = !pcm.hasRemaining() && (pcmInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                    encoder.queueInputBuffer(in, 0, size, pcmBytes * 1000000L / (sampleRate * channels * 2),
                            last ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                    pcmBytes += size;
                    if (!pcm.hasRemaining()) {
                        decoder.releaseOutputBuffer(pcmIndex, false);
                        pcmIndex = -1;
                        pcm = null;
                        decoded = last;
                    }
                }
                int out = encoder.dequeueOutputBuffer(info, TIMEOUT_US);
                if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    output = encoder.getOutputFormat();
                } else if (out >= 0) {
                    if (info.size > 0 && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                        byte[] sample = new byte[info.size];
                        ByteBuffer data = encoder.getOutputBuffer(out);
                        data.position(info.offset);
                        data.get(sample);
                        MediaCodec.BufferInfo sampleInfo = new MediaCodec.BufferInfo();
                        sampleInfo.set(0, info.size, info.presentationTimeUs, 0);
                        samples.add(sample);
                        infos.add(sampleInfo);
                    }
                    encoder.releaseOutputBuffer(out, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        return output;
                    }
                }
            }
        } finally {
            extractor.release();
            if (decoder != null) {
                decoder.release();
            }
            if (encoder != null) {
                encoder.release();
            }
        }
    }

    /**
     * ARGB pixels to YUV 4:2:0 with the U and V samples interleaved (NV12).
     */
    private static void toNv12(int[] argb, byte[] yuv) {
        int uv = VIDEO_SIZE * VIDEO_SIZE;
        for (int y = 0; y < VIDEO_SIZE; y++) {
            for (int x = 0; x < VIDEO_SIZE; x++) {
                int c = argb[y * VIDEO_SIZE + x];
                int r = (c >> 16) & 0xff;
                int g = (c >> 8) & 0xff;
                int b = c & 0xff;
                yuv[y * VIDEO_SIZE + x] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((y & 1) == 0 && (x & 1) == 0) {
                    yuv[uv++] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    yuv[uv++] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
    }
}
