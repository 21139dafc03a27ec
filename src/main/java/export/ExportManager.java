package export;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.util.Log;

import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.musicvideo.SlideshowRenderer;
import com.valrerex.musicvideomaker.photomodule.music.bean.Music;

import org.greenrobot.eventbus.EventBus;
import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.AudioFormat;
import org.jcodec.common.Codec;
import org.jcodec.common.MuxerTrack;
import org.jcodec.common.VideoCodecMeta;
import org.jcodec.common.VideoEncoder;
import org.jcodec.common.io.FileChannelWrapper;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Packet;
import org.jcodec.common.model.Picture;
import org.jcodec.common.model.Size;
import org.jcodec.containers.mp4.muxer.MP4Muxer;
import org.jcodec.containers.mp4.muxer.PCMMP4MuxerTrack;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import P7.SaveFailedEvent;
import P7.SaveFinishEvent;
import P7.SaveProgressEvent;
import app.editor.EditorHelper;
import editor.EditorState;
import files.FileUtils;
import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;
import utils.LogUtils;

/**
 * Saves the music video as an MP4 in the music video works folder: every frame drawn by the
 * preview's slideshow renderer and encoded as H.264 (jcodec), with the chosen MP3 music decoded
 * (jlayer) into a 16-bit PCM track for as long as the video lasts. Both are plain Java, so the
 * export works the same on any device and in tests. The preview hands the slideshow over with
 * prepare(); the save screen starts the export once it listens, and hears of it through
 * SaveProgressEvent (0-100) and SaveFinishEvent with the file's path, or SaveFailedEvent (a photo
 * or music that can't be read). clear() drops a waiting export and stops a running one.
 */
public class ExportManager {

    private static final int VIDEO_SIZE = 720;
    private static final int FRAME_RATE = 25;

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
        FileChannelWrapper channel = null;
        try {
            for (String path : renderer.getPhotos()) {
                if (EditorHelper.getPhoto(path) == null) {
                    throw new IOException("unreadable photo " + path);
                }
            }
            channel = NIOUtils.writableChannel(file);
            MP4Muxer muxer = MP4Muxer.createMP4MuxerToChannel(channel);
            MuxerTrack video = muxer.addVideoTrack(Codec.H264,
                    VideoCodecMeta.createSimpleVideoCodecMeta(new Size(VIDEO_SIZE, VIDEO_SIZE), ColorSpace.YUV420J));
            H264Encoder encoder = H264Encoder.createH264Encoder();
            // Slides are mostly still: no motion search halves the encoding time.
            encoder.setMotionSearchRange(0);
            Bitmap bitmap = Bitmap.createBitmap(VIDEO_SIZE, VIDEO_SIZE, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            int[] argb = new int[VIDEO_SIZE * VIDEO_SIZE];
            Picture picture = Picture.create(VIDEO_SIZE, VIDEO_SIZE, ColorSpace.YUV420J);
            ByteBuffer buffer = ByteBuffer.allocate(VIDEO_SIZE * VIDEO_SIZE * 3);
            int frames = (int) (renderer.getDuration() * FRAME_RATE / 1000);
            int progress = -1;
            for (int frame = 0; frame < frames; frame++) {
                checkCancelled();
                renderer.draw(canvas, VIDEO_SIZE, frame * 1000L / FRAME_RATE, true);
                bitmap.getPixels(argb, 0, VIDEO_SIZE, 0, 0, VIDEO_SIZE, VIDEO_SIZE);
                toYuv(argb, picture);
                buffer.clear();
                VideoEncoder.EncodedFrame encoded = encoder.encodeFrame(picture, buffer);
                video.addFrame(Packet.createPacket(NIOUtils.clone(encoded.getData()), frame, FRAME_RATE, 1, frame,
                        encoded.isKeyFrame() ? Packet.FrameType.KEY : Packet.FrameType.INTER, null));
                if ((frame + 1) * 100 / frames != progress) {
                    progress = (frame + 1) * 100 / frames;
                    new SaveProgressEvent(progress).post();
                }
            }
            if (music != null) {
                addMusic(muxer, music.getPath(), renderer.getDuration());
            }
            muxer.finish();
            channel.close();
            Log.i("myc", "music video saved to " + file + ", " + frames + " frames");
            MediaScannerConnection.scanFile(MusicVideoMakerApplication.getInstance(),
                    new String[]{file.getPath()}, new String[]{"video/mp4"}, null);
            // Not sticky: the save screen listens before the export starts, and a video finished
            // after that screen closed must not reach the next photo save screen.
            EventBus.getDefault().post(new SaveFinishEvent(file.getPath()));
        } catch (Exception e) {
            LogUtils.logException(e);
            NIOUtils.closeQuietly(channel);
            file.delete();
            if (!cancelled) {
                new SaveFailedEvent().post();
            }
        }
    }

    private void checkCancelled() throws IOException {
        if (cancelled) {
            throw new IOException("export cancelled");
        }
    }

    /**
     * Decodes the MP3 at path and adds its first durationMs as a PCM track; a file with no MP3
     * frame fails the export.
     */
    private void addMusic(MP4Muxer muxer, String path, long durationMs) throws Exception {
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            Bitstream bitstream = new Bitstream(in);
            Decoder decoder = new Decoder();
            PCMMP4MuxerTrack track = null;
            long left = 0;
            Header header;
            while (left >= 0 && (header = bitstream.readFrame()) != null) {
                checkCancelled();
                SampleBuffer pcm = (SampleBuffer) decoder.decodeFrame(header, bitstream);
                bitstream.closeFrame();
                if (track == null) {
                    int channels = decoder.getOutputChannels();
                    track = muxer.addPCMAudioTrack(new AudioFormat(decoder.getOutputFrequency(), 16, channels, true, false));
                    left = durationMs * decoder.getOutputFrequency() / 1000 * channels;
                }
                int length = (int) Math.min(pcm.getBufferLength(), left);
                ByteBuffer bytes = ByteBuffer.allocate(length * 2).order(ByteOrder.LITTLE_ENDIAN);
                bytes.asShortBuffer().put(pcm.getBuffer(), 0, length);
                track.addSamples(bytes);
                left = left > length ? left - length : -1;
            }
            if (track == null) {
                // Not an MP3 (or an empty one): fail rather than save a silent video
                throw new IOException("undecodable music " + path);
            }
        }
    }

    /**
     * ARGB pixels to full-range YUV 4:2:0 planes, which jcodec keeps as values minus 128.
     */
    private static void toYuv(int[] argb, Picture picture) {
        byte[] y = picture.getPlaneData(0);
        byte[] u = picture.getPlaneData(1);
        byte[] v = picture.getPlaneData(2);
        for (int row = 0; row < VIDEO_SIZE; row++) {
            for (int col = 0; col < VIDEO_SIZE; col++) {
                int c = argb[row * VIDEO_SIZE + col];
                int r = (c >> 16) & 0xff;
                int g = (c >> 8) & 0xff;
                int b = c & 0xff;
                y[row * VIDEO_SIZE + col] = (byte) (((77 * r + 150 * g + 29 * b + 128) >> 8) - 128);
                if ((row & 1) == 0 && (col & 1) == 0) {
                    int i = (row / 2) * (VIDEO_SIZE / 2) + col / 2;
                    u[i] = (byte) ((-43 * r - 84 * g + 127 * b + 128) >> 8);
                    v[i] = (byte) ((127 * r - 106 * g - 21 * b + 128) >> 8);
                }
            }
        }
    }
}
