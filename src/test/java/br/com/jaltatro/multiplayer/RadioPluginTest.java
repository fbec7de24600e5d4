/*
 * Exercises RadioPlugin end to end under Robolectric: a local HTTP server provides playlists and
 * headers, and ShadowMediaPlayer simulates the player. The plugin is reached only through
 * Cordova's native bridge, and every message the plugin sends is decoded from the bridge's replies
 * and queue into mMessages. Each test runs initialize first, because all kept status messages
 * travel on that first call's callback id, RadioPlugin1, while each later call gets its own id for
 * its direct reply. waitFor drives the main looper and polls the queue, since binding, playlist
 * decoding, player callbacks and metadata finish asynchronously.
 */
package br.com.jaltatro.multiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.media.MediaPlayer;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.ExposedJsApi;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs each job as JavaScript does: cordova.exec through Cordova's bridge into RadioPlugin, status
 * strings read back from the bridge's message queue.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioPluginTest {

    /**
     * Listens on a free local port and serves the playlists and response headers that the decoder
     * and the metadata thread request.
     */
    private HttpServer mServer;
    private String mBaseUrl;
    private CordovaWebViewImpl mWebView;
    private ExposedJsApi mJsApi;
    /**
     * The bridge secret returned by gap_init; every exec and every queue read must present it.
     */
    private int mSecret;
    /**
     * Numbers callback ids RadioPlugin1, RadioPlugin2 and so on, so the initialize call that each
     * test makes first always gets RadioPlugin1.
     */
    private int mCallbackCount;
    /**
     * Each message reads S or F for success or failure, 1 or 0 for a kept callback, the Cordova
     * status code, the callback id, then a payload with the s string prefix. For example, F19
     * RadioPlugin1 sERROR is a kept failure with status 9.
     */
    private final List<String> mMessages = new ArrayList<>();
    /**
     * Always the most recently created simulated player, updated by the create listener, so after
     * a second play it points at the new one.
     */
    private ShadowMediaPlayer mPlayer;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which is then read back for mBaseUrl.
        this.mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        this.mServer.start();
        this.mBaseUrl = "http://127.0.0.1:" + this.mServer.getAddress().getPort();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> this.mPlayer = shadow);

        // The system's part: the player service bound through the application.
        Application app = RuntimeEnvironment.getApplication();
        RadioPlayerService service = Robolectric.setupService(RadioPlayerService.class);
        // Makes bindService for this component answer with the real service's binder, so
        // RadioManager receives a LocalBinder it can cast.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, RadioPlayerService.class), service.onBind(null));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(activity);
        this.mWebView = new CordovaWebViewImpl(CordovaWebViewImpl.createEngine(activity, parser.getPreferences()));
        // Cordova's web view is built from the activity's config, whose plugin entries let
        // plugin() find RadioPlugin.
        this.mWebView.init(new CordovaInterfaceImpl(activity), parser.getPluginEntries(), parser.getPreferences());

        // Opens the bridge as cordova.js does.
        WebView view = (WebView) this.mWebView.getView();
        JsPromptResult prompt = new JsPromptResult(result -> { });
        // gap_init:0 is the prompt cordova.js sends to open the bridge; the reply carries the
        // secret that is parsed next.
        shadowOf(view).getWebChromeClient().onJsPrompt(view, "file:///android_asset/www/index.html", "",
                "gap_init:0", prompt);
        this.mSecret = Integer.parseInt(prompt.getStringResult());
        // This is the object that cordova.js calls as _cordovaNative, both for exec and for
        // draining the queue.
        this.mJsApi = (ExposedJsApi) shadowOf(view).getJavascriptInterface("_cordovaNative");
    }

    @After
    public void tearDown() {
        this.mServer.stop(0);
    }

    @Test
    public void initializeSendsConnectedOnceTheServiceIsBound() throws Exception {
        assertEquals("RadioPlugin1", exec("initialize", "[]"));
        // CONNECTED cannot be in the direct reply, because the binding callback arrives only when
        // the main looper runs, which waitFor does.
        assertTrue(this.mMessages.isEmpty());
        waitFor(() -> this.mMessages.contains("S11 RadioPlugin1 sCONNECTED"));
    }

    @Test
    public void playDirectLinkAnswersOkThenLoadingAndStarted() throws Exception {
        String link = stream("/live");
        initialize();
        String callbackId = exec("play", "[\"" + link + "\"]");
        waitFor(() -> this.mMessages.contains("S11 RadioPlugin1 sSTARTED"));

        // CONNECTED comes from binding and LOADING is sent during play, ahead of the OK reply on
        // the play call's own id with the callback not kept. STARTED follows once the player is
        // prepared.
        assertEquals(Arrays.asList("S11 RadioPlugin1 sCONNECTED", "S11 RadioPlugin1 sLOADING",
                "S01 " + callbackId + " sOK", "S11 RadioPlugin1 sSTARTED"), this.mMessages);
        // A direct link reaches the player unchanged.
        assertEquals(DataSource.toDataSource(link), this.mPlayer.getDataSource());
        assertTrue(plugin().mRadioManager.isPlaying());
    }

    @Test
    public void stopGivesStopped() throws Exception {
        initialize();
        play(stream("/live"));

        exec("stop", "[]");
        // stop reports synchronously, so the message is already in exec's reply.
        assertTrue(this.mMessages.contains("S11 RadioPlugin1 sSTOPPED"));
        // END shows that the player was released, not merely paused.
        assertEquals(ShadowMediaPlayer.State.END, this.mPlayer.getState());
        assertFalse(plugin().mRadioManager.isPlaying());
    }

    @Test
    public void setVolumeSetsThePlayerAndTheNextStream() throws Exception {
        initialize();
        play(stream("/live"));

        exec("setvolume", "[40]");
        // 40 percent becomes 0.4f on the current player.
        assertEquals(0.4f, this.mPlayer.getLeftVolume(), 0.001f);
        play(stream("/other"));
        // The second stream has a new player, and it receives the stored volume on both channels.
        assertEquals(0.4f, this.mPlayer.getLeftVolume(), 0.001f);
        assertEquals(0.4f, this.mPlayer.getRightVolume(), 0.001f);
    }

    @Test
    public void unknownActionAndMissingArgumentAnswerErrors() throws Exception {
        initialize();
        String unknown = exec("rewind", "[]");
        String noArgument = exec("play", "[]");

        // These are Cordova's direct replies on each call's own id: status 7 for the unknown
        // action rewind, and status 8 when args holds no link.
        assertTrue(this.mMessages.contains("F07 " + unknown + " sInvalid action"));
        assertTrue(this.mMessages.contains("F08 " + noArgument + " sJSON error"));
    }

    @Test
    public void playlistLinksPlayTheirFirstLink() throws Exception {
        String m3uLink = stream("/m3u-stream");
        String plsLink = stream("/pls-stream");
        // The m3u body has comment lines and two links; only the first link may end up in the
        // player.
        serve("/radio.m3u", "#EXTM3U\n#EXTINF:-1,Santa Fe\n" + m3uLink + "\n" + stream("/second") + "\n");
        // The pls body gives its single link in File1.
        serve("/radio.pls", "[playlist]\nNumberOfEntries=1\nFile1=" + plsLink + "\nTitle1=Santa Fe\n");
        initialize();

        play(this.mBaseUrl + "/radio.m3u");
        assertEquals(DataSource.toDataSource(m3uLink), this.mPlayer.getDataSource());
        ShadowMediaPlayer m3uPlayer = this.mPlayer;
        play(this.mBaseUrl + "/radio.pls");
        // Playing the second playlist released the first player.
        assertEquals(ShadowMediaPlayer.State.END, m3uPlayer.getState());
        assertEquals(DataSource.toDataSource(plsLink), this.mPlayer.getDataSource());
    }

    @Test
    public void unreadablePlaylistOrStreamGivesError() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            // The port was free a moment ago and is closed again, so nothing answers the playlist
            // request.
            closedPort = socket.getLocalPort();
        }
        String badStream = this.mBaseUrl + "/gone";
        // Makes setDataSource throw for this link, which exercises the catch in startPlayer.
        ShadowMediaPlayer.addException(DataSource.toDataSource(badStream), new IOException("gone"));
        initialize();

        exec("play", "[\"http://127.0.0.1:" + closedPort + "/radio.pls\"]");
        // The failure comes from the background decoding, so the test has to wait for it.
        waitFor(() -> this.mMessages.contains("F19 RadioPlugin1 sERROR"));
        this.mMessages.clear();
        exec("play", "[\"" + badStream + "\"]");
        // The setDataSource failure is reported during exec, so no wait is needed.
        assertTrue(this.mMessages.contains("F19 RadioPlugin1 sERROR"));

        // A playlist whose transfer breaks while its lines are read: the decoder still closes the connection.
        this.mMessages.clear();
        try (ServerSocket server = new ServerSocket(0)) {
            exec("play", "[\"http://127.0.0.1:" + server.getLocalPort() + "/radio.m3u\"]");
            try (Socket client = server.accept()) {
                // Sends a valid chunk of 8 bytes holding #EXTM3U and a newline, then zz where the
                // next chunk size belongs; zz is not hex, so reading the body fails after the
                // first line.
                client.getOutputStream().write(("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n"
                        + "8\r\n#EXTM3U\n\r\nzz\r\n").getBytes(StandardCharsets.UTF_8));
                // Bounds each read at five seconds, so the test fails instead of hanging if the
                // connection is never closed.
                client.setSoTimeout(5000);
                while (client.getInputStream().read() != -1) {
                    // the request, then the end of the stream once the decoder closes it
                }
            }
        }
        waitFor(() -> this.mMessages.contains("F19 RadioPlugin1 sERROR"));
    }

    @Test
    public void bufferingGivesPausedThenStarted() throws Exception {
        initialize();
        play(stream("/live"));
        this.mMessages.clear();

        // Drives the info callback directly, the way a player does while buffering.
        this.mPlayer.invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        this.mPlayer.invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        waitFor(() -> this.mMessages.size() == 2);
        assertEquals(Arrays.asList("S11 RadioPlugin1 sPAUSED", "S11 RadioPlugin1 sSTARTED"), this.mMessages);
    }

    @Test
    public void streamEndGivesStopped() throws Exception {
        initialize();
        play(stream("/live"));

        // Simulates the stream reaching its end.
        this.mPlayer.invokeCompletionListener();
        waitFor(() -> this.mMessages.contains("S11 RadioPlugin1 sSTOPPED"));
        assertEquals(ShadowMediaPlayer.State.END, this.mPlayer.getState());
    }

    @Test
    public void playerErrorGivesErrorAndPlayWorksAgain() throws Exception {
        initialize();
        play(stream("/live"));

        this.mPlayer.invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
        // Since onError returns true, ERROR arrives without a following STOPPED.
        waitFor(() -> this.mMessages.contains("F19 RadioPlugin1 sERROR"));
        assertEquals(ShadowMediaPlayer.State.END, this.mPlayer.getState());
        assertFalse(plugin().mRadioManager.isPlaying());
        this.mMessages.clear();
        // onError cleared the player, so this play builds a fresh one.
        play(stream("/live"));
        assertTrue(plugin().mRadioManager.isPlaying());
    }

    @Test
    public void icyHeadersReachOnMetaDataReceivedOnly() throws Exception {
        String link = stream("/icy");
        // Answers with two icy headers, one ordinary header and no body (length -1), and the
        // metadata thread reads these on its own connection.
        this.mServer.createContext("/icy", exchange -> {
            exchange.getResponseHeaders().add("icy-name", "Santa Fe FM");
            exchange.getResponseHeaders().add("icy-genre", "Forro");
            exchange.getResponseHeaders().add("Content-Type", "audio/mpeg");
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        initialize();
        play(link);

        // Content-Type is not an icy- header, so exactly two metadata log entries are expected.
        waitFor(() -> metaDataLogs().size() == 2);
        assertTrue(metaDataLogs().contains("onMetaDataReceived: icy-name - Santa Fe FM"));
        assertTrue(metaDataLogs().contains("onMetaDataReceived: icy-genre - Forro"));
        // The metadata values must not reach JavaScript as status messages.
        assertFalse(this.mMessages.toString().contains("Santa Fe FM"));
        assertFalse(this.mMessages.toString().contains("Forro"));
    }

    private List<String> metaDataLogs() {
        List<String> logs = new ArrayList<>();
        // Collects the plugin's metadata log lines, which ShadowLog records under the RadioPlugin
        // tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("RadioPlugin")) {
            if (item.msg.startsWith("onMetaDataReceived")) {
                logs.add(item.msg);
            }
        }
        return logs;
    }

    /** A stream link that the simulated player can open. */
    private String stream(String path) {
        String link = this.mBaseUrl + path;
        // Gives the simulated player media info for this data source, so that setDataSource and
        // preparation succeed for it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(link), new ShadowMediaPlayer.MediaInfo());
        return link;
    }

    private void serve(String path, String body) {
        this.mServer.createContext(path, exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // A fixed length sends the whole body as one plain response.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
    }

    private void initialize() throws Exception {
        exec("initialize", "[]");
        waitFor(() -> this.mMessages.contains("S11 RadioPlugin1 sCONNECTED"));
    }

    private void play(String link) throws Exception {
        // Counts earlier STARTED messages first, because previous plays already left some; waiting
        // for one more confirms that this play prepared.
        int started = count("S11 RadioPlugin1 sSTARTED");
        exec("play", "[\"" + link + "\"]");
        waitFor(() -> count("S11 RadioPlugin1 sSTARTED") > started);
    }

    private int count(String message) {
        return (int) this.mMessages.stream().filter(message::equals).count();
    }

    /** cordova.exec(ok, fail, "RadioPlugin", action, args); returns the call's callback id. */
    private String exec(String action, String args) throws Exception {
        // Pre-increment makes the first call RadioPlugin1.
        String callbackId = "RadioPlugin" + (++this.mCallbackCount);
        // exec returns the messages queued while the call ran, in the same length-prefixed
        // encoding as the queue.
        read(this.mJsApi.exec(this.mSecret, "RadioPlugin", action, callbackId, args));
        return callbackId;
    }

    /** Splits the bridge's "length message" encoding into messages. */
    private void read(String encoded) {
        // Stops when the bridge returned null or no length prefix is left.
        while (encoded != null && encoded.indexOf(' ') > 0) {
            int space = encoded.indexOf(' ');
            // For example, with "20 S11 RadioPlugin1 sOK" the space is at index 2, so end is 2 + 1
            // + 20 = 23 and the message is characters 3 to 23.
            int end = space + 1 + Integer.parseInt(encoded.substring(0, space));
            this.mMessages.add(encoded.substring(space + 1, end));
            encoded = encoded.substring(end);
        }
    }

    /** Runs the main looper and reads the bridge until the condition holds, for five seconds at most. */
    private void waitFor(BooleanSupplier condition) throws Exception {
        // 500 rounds of 10 ms give the five-second limit, and a condition that already holds
        // returns at once.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Runs posted main-thread work such as the binding callback and the metadata posts.
            shadowOf(Looper.getMainLooper()).idle();
            read(this.mJsApi.retrieveJsMessages(this.mSecret, false));
        }
        // On timeout the failure message lists every message received.
        assertTrue("timed out; received " + this.mMessages, condition.getAsBoolean());
    }

    private RadioPlugin plugin() {
        // Gives access to the live plugin instance, whose mRadioManager the tests inspect.
        return (RadioPlugin) this.mWebView.getPluginManager().getPlugin("RadioPlugin");
    }
}
