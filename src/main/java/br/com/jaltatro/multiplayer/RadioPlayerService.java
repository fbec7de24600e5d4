/*
 * Plays one stream at a time through MediaPlayer for clients bound in the same process, and
 * reports its state to a list of RadioListener objects. play() releases any current player and
 * announces loading. It then either opens the link directly or first hands a playlist link to
 * StreamLinkDecoder and opens the link that yields. startPlayer prepares asynchronously, and the
 * MediaPlayer callbacks turn preparation, buffering, completion and errors into started, paused,
 * stopped and error events. A separate thread fetches the stream's icy headers and posts them to
 * the main thread as metadata events, while mVolume carries the volume from one player to the
 * next.
 */
package br.com.jaltatro.multiplayer;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Bound service that plays a stream with MediaPlayer and raises the RadioListener events.
 */
public class RadioPlayerService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private static final String LOG_TAG = "RadioPlayerService";

    private final IBinder mLocalBinder = new LocalBinder();
    /**
     * Used by the header thread to hand metadata events back to the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<RadioListener> mListenerList = new ArrayList<>();
    /**
     * Null whenever nothing is loaded; each startPlayer call replaces it.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Gain from 0 to 1 applied to both channels of every new player; 1 is full volume.
     */
    private float mVolume = 1f;

    public class LocalBinder extends Binder {
        /**
         * Package-private, so only code in this package, such as RadioManager, can reach the
         * service through the binder.
         */
        RadioPlayerService getService() {
            return RadioPlayerService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.mLocalBinder;
    }

    @Override
    public void onDestroy() {
        // Frees the native player when the service is destroyed.
        releasePlayer();
        super.onDestroy();
    }

    void registerListener(RadioListener listener) {
        if (!this.mListenerList.contains(listener)) {
            this.mListenerList.add(listener);
        }
    }

    void unregisterListener(RadioListener listener) {
        this.mListenerList.remove(listener);
    }

    /**
     * Plays a stream link; a playlist link (.m3u / .pls) is first decoded in the background.
     */
    void play(String streamUrl) {
        // Released first so that starting a new stream never leaves the previous one playing.
        releasePlayer();
        notifyListeners(RadioListener::onRadioLoading);
        // Only the suffix decides, so a playlist link followed by a query string is treated as a
        // direct stream.
        if (streamUrl.endsWith(".m3u") || streamUrl.endsWith(".pls")) {
            new StreamLinkDecoder(streamUrl) {
                @Override
                protected void onPostExecute(String streamLink) {
                    // An empty result means no stream link came out of the playlist, so listeners
                    // get an error instead of a player.
                    if (streamLink.isEmpty()) {
                        Log.e(LOG_TAG, "No stream link in " + streamUrl);
                        notifyListeners(RadioListener::onError);
                    } else {
                        startPlayer(streamLink);
                    }
                }
            }.execute();
        } else {
            startPlayer(streamUrl);
        }
    }

    void stop() {
        releasePlayer();
        notifyListeners(RadioListener::onRadioStopped);
    }

    /**
     * @param volume in percent, 0 to 100; kept for the next stream too.
     */
    void setVolume(int volume) {
        // For example, 40 becomes 0.4f; float division means 5 gives 0.05f rather than 0.
        this.mVolume = volume / 100f;
        // With no player loaded the value is only stored, and startPlayer applies it to the next
        // one.
        if (this.mMediaPlayer != null) {
            this.mMediaPlayer.setVolume(this.mVolume, this.mVolume);
        }
    }

    boolean isPlaying() {
        // Stays false while a stream is still preparing, because playback starts only in
        // onPrepared.
        return this.mMediaPlayer != null && this.mMediaPlayer.isPlaying();
    }

    private void startPlayer(String streamLink) {
        this.mMediaPlayer = new MediaPlayer();
        // The callbacks are attached before prepareAsync so that the outcome of preparation
        // reaches this service.
        this.mMediaPlayer.setOnPreparedListener(this);
        this.mMediaPlayer.setOnInfoListener(this);
        this.mMediaPlayer.setOnCompletionListener(this);
        this.mMediaPlayer.setOnErrorListener(this);
        try {
            this.mMediaPlayer.setDataSource(streamLink);
            // Applies the stored volume, so a setVolume call made between streams still takes
            // effect.
            this.mMediaPlayer.setVolume(this.mVolume, this.mVolume);
            // Returns at once; onPrepared later starts playback and sends the started event, or
            // onError reports a failure.
            this.mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            Log.e(LOG_TAG, "Can't open " + streamLink + ": " + e.getMessage());
            // setDataSource can throw after the player was created, so the player is released and
            // the field cleared rather than left half set up.
            releasePlayer();
            notifyListeners(RadioListener::onError);
            return;
        }
        // Reached only when the player accepted the link.
        readMetaData(streamLink);
    }

    /**
     * Reads the stream's icy-* response headers in the background and hands each one to the
     * listeners on the main thread.
     */
    private void readMetaData(final String streamLink) {
        new Thread(() -> {
            try {
                // Makes a separate HTTP request to the same link; the player's own connection is
                // not used.
                HttpURLConnection conn = (HttpURLConnection) new URL(streamLink).openConnection();
                // Asks an icy server to include its metadata, which arrives as icy-* response
                // headers.
                conn.setRequestProperty("Icy-MetaData", "1");
                try {
                    // getHeaderFields sends the request and waits for the response; a failure
                    // there lands in the IOException catch and no events are sent.
                    for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
                        // HttpURLConnection lists the status line under a null key, which becomes
                        // an empty name that never matches; names are lowercased with a fixed
                        // locale so that Icy-Name and icy-name both match.
                        String name = header.getKey() == null ? "" : header.getKey().toLowerCase(Locale.ROOT);
                        if (name.startsWith("icy-")) {
                            // Only the first value of a repeated header is passed on.
                            String value = header.getValue().get(0);
                            // Posted to the main looper so that listeners are called on the main
                            // thread, not on this worker thread.
                            this.mMainHandler.post(
                                    () -> notifyListeners(listener -> listener.onMetaDataReceived(name, value)));
                        }
                    }
                } finally {
                    // Runs whether or not reading the headers failed, so the connection is always
                    // closed.
                    conn.disconnect();
                }
            } catch (IOException e) {
                Log.e(LOG_TAG, "No metadata from " + streamLink + ": " + e.getMessage());
            }
        }).start();
    }

    private void releasePlayer() {
        if (this.mMediaPlayer != null) {
            this.mMediaPlayer.release();
            this.mMediaPlayer = null;
        }
    }

    private void notifyListeners(Consumer<RadioListener> event) {
        // Loops over a copy, so a listener that registers or unregisters during its callback does
        // not disturb the loop.
        for (RadioListener listener : new ArrayList<>(this.mListenerList)) {
            event.accept(listener);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        notifyListeners(RadioListener::onRadioStarted);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Buffering start is reported as paused and buffering end as started again, so listeners
        // follow a stall without the player being rebuilt.
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            notifyListeners(RadioListener::onRadioPaused);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            notifyListeners(RadioListener::onRadioStarted);
        }
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // An ended stream is handled like a stop: the player is released and the stopped event is
        // sent.
        stop();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e(LOG_TAG, "Player error: " + what + ", " + extra);
        releasePlayer();
        notifyListeners(RadioListener::onError);
        // Returning true marks the error as handled, so MediaPlayer does not follow it with
        // onCompletion and a stopped event.
        return true;
    }
}
