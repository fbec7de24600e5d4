/*
 * Bridges Cordova JavaScript calls to a RadioManager. execute dispatches the initialize, play,
 * stop and setvolume actions, and the plugin registers itself as the manager's RadioListener. The
 * callback context passed to initialize is kept open, so every later status event (LOADING,
 * CONNECTED, STARTED, STOPPED, PAUSED, ERROR) reaches that same JavaScript callback. The other
 * actions use mRadioManager, which stays null until initialize has run.
 */
package br.com.jaltatro.multiplayer;

import android.util.Log;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

public class RadioPlugin extends CordovaPlugin implements RadioListener {


    private static final String LOG_TAG = "RadioPlugin";
    /**
     * Set by initialize and used by each listener event to send its status. A repeated initialize
     * replaces it, so the earlier callback receives nothing more.
     */
    private CallbackContext connectionCallbackContext;

    RadioManager mRadioManager = null;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        boolean result = true;

        if ("initialize".equals(action)) {
            try {
                this.mRadioManager = RadioManager.with(cordova.getActivity());
                this.mRadioManager.registerListener(this);
                this.mRadioManager.setLogging(true);
                this.mRadioManager.connect();

                // This is stored only after connect() returns, so an event raised during connect()
                // itself finds it null and is skipped by the listeners' null checks.
                this.connectionCallbackContext = callbackContext;
                PluginResult statusMessageResult = new PluginResult(PluginResult.Status.NO_RESULT);
                // NO_RESULT with keep-callback answers nothing yet and leaves the callback open
                // for the results that the listener methods send later.
                statusMessageResult.setKeepCallback(true);
                callbackContext.sendPluginResult(statusMessageResult);
            } catch (Exception e) {
                Log.e(LOG_TAG, "Exception occurred: " + e.getMessage());
                callbackContext.error(e.getMessage());
                result = false;
            }
        } else if ("play".equals(action)) {
            // args[0] is the stream URL. success() is sent as soon as startRadio returns, and the
            // playback state arrives separately through the listener events.
            this.mRadioManager.startRadio(args.getString(0));
            callbackContext.success();
        } else if ("stop".equals(action)) {
            this.mRadioManager.stopRadio();
            callbackContext.success();
        } else if ("setvolume".equals(action)) {
            // args[0] must be readable as an int. If it is not, getInt throws JSONException, which
            // execute declares and passes up to Cordova.
            this.mRadioManager.setRadioVolume(args.getInt(0));
            callbackContext.success();
        } else {
            Log.e(LOG_TAG, "Called invalid action: " + action);
            // No callback is answered here. Returning false tells Cordova the action was not
            // handled.
            result = false;
        }

        return result;
    }

    @Override
    public void onRadioLoading() {

        Log.e(LOG_TAG, "onRadioLoading");

        if (this.connectionCallbackContext != null) {
            PluginResult result = new PluginResult(PluginResult.Status.OK, "LOADING");
            // Keep-callback lets this and each later event go to the same JavaScript callback
            // instead of closing it after the first result.
            result.setKeepCallback(true);
            this.connectionCallbackContext.sendPluginResult(result);
        }
    }

    @Override
    public void onRadioConnected() {

        Log.e(LOG_TAG, "onRadioConnected");

        if (this.connectionCallbackContext != null) {
            PluginResult result = new PluginResult(PluginResult.Status.OK, "CONNECTED");
            result.setKeepCallback(true);
            this.connectionCallbackContext.sendPluginResult(result);
        }
    }

    @Override
    public void onRadioStarted() {

        Log.e(LOG_TAG, "onRadioStarted");

        if (this.connectionCallbackContext != null) {
            PluginResult result = new PluginResult(PluginResult.Status.OK, "STARTED");
            result.setKeepCallback(true);
            this.connectionCallbackContext.sendPluginResult(result);
        }
    }

    @Override
    public void onRadioStopped() {

        Log.e(LOG_TAG, "onRadioStopped");

        if (this.connectionCallbackContext != null) {
            PluginResult result = new PluginResult(PluginResult.Status.OK, "STOPPED");
            result.setKeepCallback(true);
            this.connectionCallbackContext.sendPluginResult(result);
        }
    }

    @Override
    public void onRadioPaused() {

        Log.e(LOG_TAG, "onRadioPaused");

        if (this.connectionCallbackContext != null) {
            PluginResult result = new PluginResult(PluginResult.Status.OK, "PAUSED");
            result.setKeepCallback(true);
            this.connectionCallbackContext.sendPluginResult(result);
        }
    }

    @Override
    public void onMetaDataReceived(String name, String value) {

        // Metadata is only logged and is never sent to JavaScript.
        Log.e(LOG_TAG, "onMetaDataReceived: " + name + " - " + value);
    }

    @Override
    public void onError() {

        Log.e(LOG_TAG, "onError");

        if (this.connectionCallbackContext != null) {
            // This result is sent with ERROR status but stays open, so events that follow an error
            // still reach the callback.
            PluginResult result = new PluginResult(PluginResult.Status.ERROR, "ERROR");
            result.setKeepCallback(true);
            this.connectionCallbackContext.sendPluginResult(result);
        }
    }
}
