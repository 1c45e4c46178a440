// Stand-in for libVLC's org.videolan.libvlc.MediaPlayer, for running on the JVM (libVLC's native code
// can't load there). play() opens the media's URL over HTTP on a background thread and sends the
// events a real player sends, on the main thread: Opening; then Buffering(100), Playing, LengthChanged
// (and Vout when views are attached) and TimeChanged/PositionChanged ticks, with EndReached once a
// finite media's time reaches its length; or EncounteredError when the URL can't be opened (connection
// refused, HTTP status >= 400). Nothing is decoded or drawn.
package org.videolan.libvlc;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;
import android.view.TextureView;

import org.videolan.libvlc.interfaces.AbstractVLCEvent;
import org.videolan.libvlc.interfaces.IVLCVout;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class MediaPlayer {
    /**
     * A finite media plays for its Content-Length at this nominal rate (8 kbit/s: one millisecond a
     * byte). A response without a Content-Length, or a ".ts"/".m3u8" URL, is a live stream: length 0,
     * never ends.
     */
    private static final long NOMINAL_BYTES_PER_SECOND = 1000;
    private static final long TICK_MS = 250;
    private static final int TIMEOUT_MS = 10000;
    private static final int IDLE = 0, OPENING = 1, PLAYING = 2, PAUSED = 3;

    public enum ScaleType { SURFACE_BEST_FIT }

    public static class TrackDescription {
        public final int id;
        public final String name;

        TrackDescription(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    public static class Event extends AbstractVLCEvent {
        public static final int Opening = 0x102;
        public static final int Buffering = 0x103;
        public static final int Playing = 0x104;
        public static final int Paused = 0x105;
        public static final int Stopped = 0x106;
        public static final int EndReached = 0x109;
        public static final int EncounteredError = 0x10a;
        public static final int TimeChanged = 0x10b;
        public static final int PositionChanged = 0x10c;
        public static final int LengthChanged = 0x111;
        public static final int Vout = 0x112;

        Event(int type, long arg1, float argf1) {
            super(type, arg1, argf1);
        }

        public float getBuffering() {
            return argf1;
        }
    }

    public interface EventListener extends AbstractVLCEvent.Listener<Event> {
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final VideoOutput vout = new VideoOutput();
    private volatile EventListener listener;
    private volatile boolean released;
    private Media media;
    private int state = IDLE;
    /** Bumped whenever an open in flight or the running tick loop must be dropped. */
    private int generation;
    private long length;
    /** The time at clockBase (elapsedRealtime); while playing, time runs on from there. */
    private long timeBase;
    private long clockBase;
    private int volume = 100;
    private String aspectRatio;
    private float scale;
    private ScaleType videoScale = ScaleType.SURFACE_BEST_FIT;

    public MediaPlayer(LibVLC libVLC) {
    }

    public synchronized void setMedia(Media media) {
        halt();
        this.media = media;
    }

    public synchronized Media getMedia() {
        return media;
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public synchronized void play() {
        if (released || media == null) return;
        if (state == PAUSED) {
            run(timeBase);
            emit(Event.Playing, 0, 0f);
        } else if (state == IDLE) {
            state = OPENING;
            final int gen = ++generation;
            final String url = media.uri.toString();
            emit(Event.Opening, 0, 0f);
            new Thread(() -> open(gen, url), "libvlc-open").start();
        }
    }

    public synchronized void pause() {
        if (state != PLAYING) return;
        timeBase = getTime();
        state = PAUSED;
        generation++;
        emit(Event.Paused, 0, 0f);
    }

    public synchronized void stop() {
        if (state == IDLE) return;
        halt();
        emit(Event.Stopped, 0, 0f);
    }

    public synchronized void release() {
        released = true;
        listener = null;
        halt();
        media = null;
    }

    public synchronized boolean isPlaying() {
        return state == PLAYING;
    }

    /** In ms; -1 without media. */
    public synchronized long getTime() {
        if (media == null) return -1;
        if (state != PLAYING) return timeBase;
        long time = timeBase + SystemClock.elapsedRealtime() - clockBase;
        return length > 0 ? Math.min(time, length) : time;
    }

    /** Seeks while playing or paused; a live stream (length 0) can't seek. */
    public synchronized void setTime(long time) {
        if ((state == PLAYING || state == PAUSED) && length > 0) {
            timeBase = Math.max(0, Math.min(time, length));
            clockBase = SystemClock.elapsedRealtime();
        }
    }

    /** In ms; 0 for a live stream or before the media is open, -1 without media. */
    public synchronized long getLength() {
        return media == null ? -1 : length;
    }

    public int getVolume() {
        return volume;
    }

    /** Returns 0 when set, -1 when out of range (0..200), as libVLC does. */
    public int setVolume(int volume) {
        if (volume < 0 || volume > 200) return -1;
        this.volume = volume;
        return 0;
    }

    public String getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(String aspect) {
        aspectRatio = aspect;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public ScaleType getVideoScale() {
        return videoScale;
    }

    public void setVideoScale(ScaleType type) {
        videoScale = type;
    }

    /** Nothing is demuxed here, so the media shows no subtitle tracks: null, as libVLC gives for none. */
    public TrackDescription[] getSpuTracks() {
        return null;
    }

    public int getSpuTrack() {
        return -1;
    }

    /** Only -1 (subtitles off) exists; an unknown track is refused, as libVLC does. */
    public boolean setSpuTrack(int index) {
        return index == -1;
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    public void detachViews() {
        vout.detachViews();
    }

    /** Caller holds the lock. */
    private void halt() {
        state = IDLE;
        generation++;
        timeBase = 0;
        length = 0;
    }

    /** Caller holds the lock: starts the clock at the given time and the tick loop. */
    private void run(long from) {
        state = PLAYING;
        timeBase = from;
        clockBase = SystemClock.elapsedRealtime();
        final int gen = ++generation;
        mainHandler.postDelayed(() -> tick(gen), TICK_MS);
    }

    /** Background thread: opens the URL and posts its length (-1 when it can't be opened). */
    private void open(int gen, String url) {
        long found = -1;
        try {
            URLConnection connection = new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // Throws for a refused connection or an HTTP status >= 400.
            connection.getInputStream().close();
            long bytes = connection.getContentLengthLong();
            if (connection instanceof HttpURLConnection) ((HttpURLConnection) connection).disconnect();
            String path = connection.getURL().getPath();
            boolean live = bytes < 0 || path.endsWith(".ts") || path.endsWith(".m3u8");
            found = live ? 0 : bytes * 1000 / NOMINAL_BYTES_PER_SECOND;
        } catch (Exception e) {
            // reported below as EncounteredError
        }
        final long mediaLength = found;
        mainHandler.post(() -> opened(gen, mediaLength));
    }

    private synchronized void opened(int gen, long mediaLength) {
        if (gen != generation || released) return;
        if (mediaLength < 0) {
            state = IDLE;
            emit(Event.EncounteredError, 0, 0f);
            return;
        }
        length = mediaLength;
        emit(Event.Buffering, 0, 100f);
        run(0);
        emit(Event.Playing, 0, 0f);
        emit(Event.LengthChanged, length, 0f);
        if (vout.attached) emit(Event.Vout, 1, 0f);
    }

    private synchronized void tick(int gen) {
        if (gen != generation || released) return;
        long time = getTime();
        if (length > 0 && time >= length) {
            state = IDLE;
            generation++;
            timeBase = length;
            emit(Event.EndReached, 0, 0f);
            return;
        }
        emit(Event.TimeChanged, time, 0f);
        emit(Event.PositionChanged, 0, length > 0 ? (float) time / length : 0f);
        mainHandler.postDelayed(() -> tick(gen), TICK_MS);
    }

    /** Delivered on the main thread, unless the listener was cleared or the player released. */
    private void emit(int type, long arg1, float argf1) {
        final Event event = new Event(type, arg1, argf1);
        mainHandler.post(() -> {
            EventListener current = listener;
            if (current != null && !released) current.onEvent(event);
        });
    }

    /** Records the views and window size; nothing is drawn. */
    private final class VideoOutput implements IVLCVout {
        private final List<Callback> callbacks = new ArrayList<>();
        private Object view;
        private int width;
        private int height;
        private boolean attached;

        public void setVideoView(SurfaceView videoSurfaceView) {
            view = videoSurfaceView;
        }

        public void setVideoView(TextureView videoTextureView) {
            view = videoTextureView;
        }

        public void setWindowSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public void attachViews() {
            attached = true;
            for (Callback callback : new ArrayList<>(callbacks)) callback.onSurfacesCreated(this);
            if (isPlaying()) emit(Event.Vout, 1, 0f);
        }

        public void detachViews() {
            if (!attached) return;
            attached = false;
            view = null;
            for (Callback callback : new ArrayList<>(callbacks)) callback.onSurfacesDestroyed(this);
        }

        public void addCallback(Callback callback) {
            if (!callbacks.contains(callback)) callbacks.add(callback);
        }
    }
}
