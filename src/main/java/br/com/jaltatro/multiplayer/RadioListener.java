package br.com.jaltatro.multiplayer;

/**
 * Playback state callbacks. RadioPlugin forwards each one except metadata to JavaScript as a
 * status string.
 */
public interface RadioListener {

  /**
   * Is called when it's preparing to start streaming.
   */
  void onRadioLoading();

  void onRadioConnected();

  /**
   * Is called when streaming starts.
   */
  void onRadioStarted();

  /**
   * Is called when streaming stops.
   */
  void onRadioStopped();

  /**
   * Is called when streaming is paused.
   */
  void onRadioPaused();

  /**
   * Is called when metadata has been read.
   */
  void onMetaDataReceived(String name, String value);

  /**
   * Is called when an error occurred.
   */
  void onError();

}
