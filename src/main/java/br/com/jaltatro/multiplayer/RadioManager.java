/*
 * Connects callers to a RadioPlayerService running in the same process. connect() binds the
 * service, and once the binding callback hands over the service object, every playback call goes
 * straight to it. Listeners are kept here as well as in the service, so ones registered before the
 * binding completes are passed on when it does. Playback calls therefore need connect() to have
 * completed first.
 */
package br.com.jaltatro.multiplayer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * IRadioManager on top of RadioPlayerService: connect() binds the service, the other calls go to it.
 */
public class RadioManager implements IRadioManager {

    private static final String LOG_TAG = "RadioManager";

    private final Context mContext;
    /**
     * Lets listeners added before or between bindings reach the service on each connect;
     * contains() in registerListener keeps it free of duplicates.
     */
    private final List<RadioListener> mListenerList = new ArrayList<>();
    /**
     * Null until onServiceConnected runs, and null again after disconnect or loss of the service.
     */
    private RadioPlayerService mService;
    private boolean mLogging = false;

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            log("Service connected");
            // The cast holds because the service runs in this process and its onBind returns its
            // LocalBinder.
            mService = ((RadioPlayerService.LocalBinder) binder).getService();
            for (RadioListener listener : mListenerList) {
                mService.registerListener(listener);
                // Each listener is first registered with the service and then told it is
                // connected, so it can receive events from its first call onward.
                listener.onRadioConnected();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            log("Service disconnected");
            // Android calls this only when the service is lost, not on unbind, which is why
            // disconnect() clears the field itself.
            mService = null;
        }
    };

    private RadioManager(Context context) {
        this.mContext = context;
    }

    /**
     * Every call builds a separate manager with its own listener list and its own binding.
     */
    public static RadioManager with(Context context) {
        return new RadioManager(context);
    }

    @Override
    public void startRadio(String streamUrl) {
        log("startRadio: " + streamUrl);
        this.mService.play(streamUrl);
    }

    @Override
    public void stopRadio() {
        log("stopRadio");
        this.mService.stop();
    }

    @Override
    public void setRadioVolume(int volume) {
        log("setRadioVolume: " + volume);
        this.mService.setVolume(volume);
    }

    @Override
    public boolean isPlaying() {
        // Returns false before the first bind completes and after disconnect, instead of reaching
        // the service.
        return this.mService != null && this.mService.isPlaying();
    }

    @Override
    public void connect() {
        log("connect");
        this.mContext.bindService(new Intent(this.mContext, RadioPlayerService.class), this.mServiceConnection,
                Context.BIND_AUTO_CREATE);
    }

    @Override
    public void disconnect() {
        log("disconnect");
        this.mContext.unbindService(this.mServiceConnection);
        // unbindService does not lead to onServiceDisconnected, so the reference is dropped here.
        this.mService = null;
    }

    @Override
    public void setLogging(boolean logging) {
        this.mLogging = logging;
    }

    @Override
    public void registerListener(RadioListener listener) {
        // A listener that is already present is ignored, so registering it twice neither
        // duplicates it here nor registers it again with the service.
        if (!this.mListenerList.contains(listener)) {
            this.mListenerList.add(listener);
            if (this.mService != null) {
                this.mService.registerListener(listener);
            }
        }
    }

    @Override
    public void unregisterListener(RadioListener listener) {
        this.mListenerList.remove(listener);
        // The service is told only while bound; otherwise removing it from the local list is
        // enough for later connects.
        if (this.mService != null) {
            this.mService.unregisterListener(listener);
        }
    }

    private void log(String message) {
        // Off by default; setLogging(true) turns on debug output under the RadioManager tag.
        if (this.mLogging) {
            Log.d(LOG_TAG, message);
        }
    }
}
