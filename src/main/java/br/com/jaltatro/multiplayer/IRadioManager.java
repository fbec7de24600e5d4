/*
 * Contract for a streaming radio controller that covers playback, volume, connection, logging and
 * the listeners that receive its events.
 */
package br.com.jaltatro.multiplayer;

public interface IRadioManager {

    void startRadio(String streamUrl);

    void stopRadio();

    void setRadioVolume(int volume);

    boolean isPlaying();

    void connect();

    void disconnect();

    void setLogging(boolean logging);

    void registerListener(RadioListener listener);

    void unregisterListener(RadioListener listener);
}
