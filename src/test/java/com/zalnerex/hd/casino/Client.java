package com.zalnerex.hd.casino;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ScreenUtils;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.desktop.DesktopPlatformResolver;
import com.zalnerex.hd.casino.states.sub.TournamentLobbyState;
import com.zalnerex.hd.connect.SFSConnector;
import com.zalnerex.hd.connect.SFSResponse;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.impl.ManualState;
import platform.FileUploader;
import platform.SettingsFacebookConnector;
import platform.SmsGatewayTelephone;
import platform.UnpaidBilling;
import standin.StandInServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The real client (Casino in an 800x480 LWJGL window; needs a display) and the stand-in server, both
 * started once per test JVM, driven the way a user drives them: taps on the controls shown and keys
 * typed into the focused field. A test may instead play the server itself (playServer): the
 * connector then talks to a socket that takes every request, and reply() queues the answers.
 * Either way the commands sent are noted in requests and what is asked of the phone in phone.
 */
public class Client {
    /**
     * Casino as the launcher builds it, which tells its current state and opens fresh ones, and
     * notes what the client asks of the phone and sends to the server.
     */
    public static class TestCasino extends Casino {
        public volatile String lastChange;
        private SFSConnector recording;

        TestCasino() {
            super(new DesktopPlatformResolver(), new SmsGatewayTelephone() {
                @Override
                public void sendSms(String number, String content, Runnable callback) {
                    phone.add("sms " + number + " " + content);
                    super.sendSms(number, content, callback);
                }

                @Override
                public void openBrowser(String url, Runnable callback) {
                    phone.add("browse " + url);
                    super.openBrowser(url, callback);
                }
            }, new SettingsFacebookConnector(), new FileUploader(), new UnpaidBilling());
        }

        /** The connector, each command sent through it added to requests as {cmd, p}. */
        @Override
        public SFSConnector getConnector() {
            if (recording == null) {
                final SFSConnector real = super.getConnector();
                recording = (SFSConnector) Proxy.newProxyInstance(SFSConnector.class.getClassLoader(),
                        new Class[]{SFSConnector.class}, (proxy, method, args) -> {
                            if (method.getName().startsWith("send") && args.length == 3) {
                                requests.add(new JsonReader().parse("{\"cmd\":\"" + args[0] + "\",\"p\":"
                                        + ((ISFSObject) args[1]).toJson() + "}"));
                            }
                            try {
                                return method.invoke(real, args);
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                        });
            }
            return recording;
        }

        public ManualState current() {
            return state;
        }

        /** Registers the state under the name and switches to it. */
        public void open(String name, ManualState fresh) {
            addState(name, fresh);
            changeState(name);
        }

        @Override
        public void changeState(String name) {
            lastChange = name;
            super.changeState(name);
        }
    }

    public static TestCasino casino;
    public static int tcpPort;
    /** The commands the client sent since playServer() or the last open() (or a test's clear()). */
    public static final BlockingQueue<JsonValue> requests = new LinkedBlockingQueue<JsonValue>();
    /** What the client asked of the phone: "sms NUMBER CONTENT" and "browse URL", oldest first. */
    public static final List<String> phone = new CopyOnWriteArrayList<String>();
    private static LwjglApplication app;

    /**
     * Starts the stand-in server on free ports and the client, whose web requests go to the stand-in
     * through the proxy setting; returns once the login screen has loaded and read the game config.
     * The options go to the stand-in (e.g. --table-pass=P).
     */
    public static void start(String... serverOptions) throws Exception {
        int httpPort = freePort();
        tcpPort = freePort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(httpPort));
        System.setProperty("casino.sms", "http://127.0.0.1:" + httpPort + "/sms");
        final String[] args = Arrays.copyOf(serverOptions, serverOptions.length + 2);
        args[serverOptions.length] = String.valueOf(tcpPort);
        args[serverOptions.length + 1] = String.valueOf(httpPort);
        Thread server = new Thread(() -> {
            try {
                StandInServer.main(args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        server.setDaemon(true);
        server.start();
        for (int i = 0; !connects(tcpPort); i++) {
            if (i == 200) {
                throw new IllegalStateException("the stand-in server did not start");
            }
            Thread.sleep(50);
        }

        Casino.platform = Casino.Platform.Desktop;
        Config.HOST = "127.0.0.1";
        casino = new TestCasino();
        LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
        config.width = Game.VIRTUAL_WIDTH;
        config.height = Game.VIRTUAL_HEIGHT;
        config.forceExit = false;
        // the tests' own preferences, empty at first, in target/test-prefs (libGDX takes a folder under the home folder)
        File prefs = new File("target/test-prefs").getAbsoluteFile();
        new File(prefs, "baivip").delete();
        config.preferencesDirectory = new File(System.getProperty("user.home")).toPath().relativize(prefs.toPath()) + "/";
        app = new LwjglApplication(casino, config);
        until(() -> casino.current() != null && casino.getAssetManager().getProgress() == 1
                && Config.SOCKET_PORT_TCP == tcpPort);
    }

    private static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    private static boolean connects(int port) {
        try (Socket s = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** From now on the test plays the server: the connector is joined to a socket that takes the requests. */
    public static void playServer() throws Exception {
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread reader = new Thread(() -> {
            try (Socket s = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
                while (in.readLine() != null) {
                    // the connector has noted the request
                }
            } catch (Exception e) {
                // the test is over
            }
        });
        reader.setDaemon(true);
        reader.start();
        final boolean[] connected = new boolean[1];
        gl(() -> {
            casino.getConnector().connect("127.0.0.1", server.getLocalPort(), new SFSConnector.OnResponseListener() {
                public void success() {
                    connected[0] = true;
                }

                public void error() {
                }
            });
            return null;
        });
        until(() -> connected[0]);
    }

    /** Closes the window and its sound device before the JVM ends (OpenAL may crash if left running). */
    public static void stop() {
        app.stop();
    }

    /** Runs the call on the GL thread between two frames and returns its result. */
    public static <T> T gl(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<T>(call);
        Gdx.app.postRunnable(task);
        return task.get(30, TimeUnit.SECONDS);
    }

    /** Polls the condition on the GL thread until it holds; fails after 30 seconds. */
    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!gl(condition)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            Thread.sleep(20);
        }
    }

    /** A fresh instance of the state made by the call, registered under the name and opened. */
    public static <T extends ManualState> T open(final String name, Callable<T> make) throws Exception {
        final T state = gl(make);
        gl(() -> {
            casino.open(name, state);
            return null;
        });
        requests.clear();
        until(() -> casino.current() == state);
        return state;
    }

    /** The next request the client sent, which must be the named command; its params. */
    public static JsonValue request(String cmd) throws InterruptedException {
        JsonValue request = requests.poll(30, TimeUnit.SECONDS);
        if (request == null || !cmd.equals(request.getString("cmd"))) {
            throw new AssertionError("expected " + cmd + ", got " + request);
        }
        return request.get("p");
    }

    /** Queues a server reply as the connector does. */
    public static void reply(final String cmd, final ISFSObject params) throws Exception {
        gl(() -> {
            casino.getResponseController().dispatch(new SFSResponse(cmd, params));
            return null;
        });
    }

    /** A field of an object, found by name up its class chain. */
    @SuppressWarnings("unchecked")
    public static <T> T get(Object owner, String name) {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        throw new IllegalArgumentException("no field " + name);
    }

    /** The control of the current screen that its field of this name holds. */
    public static <T> T control(final String name) throws Exception {
        return gl(() -> get(casino.current(), name));
    }

    /**
     * Taps the middle of the actor through the screen's input, as a finger would, as soon as a touch
     * there reaches it: it is shown on top, on the screen, and neither it nor a panel around it is
     * faded or dimmed.
     */
    public static void click(final Actor actor) throws Exception {
        until(() -> {
            if (actor.getStage() == null) {
                return false;
            }
            for (Actor a = actor; a != null; a = a.getParent()) {
                if (a.getColor().a < 1) {
                    return false;
                }
            }
            Vector2 p = actor.getStage().screenToStageCoordinates(touchPoint(actor)); // where the touch lands
            Actor hit = actor.getStage().hit(p.x, p.y, true);
            if (p.x < 0 || p.y < 0 || p.x >= Game.VIRTUAL_WIDTH || p.y >= Game.VIRTUAL_HEIGHT
                    || hit == null || !hit.isDescendantOf(actor)) {
                return false;
            }
            press(actor);
            return true;
        });
    }

    /** Taps the control (an actor or a hand-drawn button) of the current screen that its field of this name holds. */
    public static void tap(String name) throws Exception {
        Object control = control(name);
        if (control instanceof com.zalnerex.hd.ui.Button) {
            click((com.zalnerex.hd.ui.Button) control);
        } else {
            click((Actor) control);
        }
    }

    /**
     * Taps the middle of a hand-drawn button (fed by the screen's observers, not a stage) as a
     * finger would, as soon as it is shown and no stage in front of the observers has an actor there.
     */
    public static void click(final com.zalnerex.hd.ui.Button button) throws Exception {
        until(() -> {
            float x = button.getX() + button.getWidth() / 2, y = button.getY() + button.getHeight() / 2;
            for (InputProcessor p : ((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors()) {
                if (p instanceof GestureDetector) {
                    break;
                }
                Vector2 at = p instanceof Stage ? ((Stage) p).screenToStageCoordinates(screen(x, y)) : null;
                if (at != null && ((Stage) p).hit(at.x, at.y, true) != null) {
                    return false;
                }
            }
            if (button.isVisible()) {
                finger(x, y, x, y);
            }
            return button.isVisible();
        });
    }

    /** A touch down and up at a point of the 800x480 virtual screen, through the current screen's input. */
    public static void touch(float x, float y) throws Exception {
        swipe(x, y, x, y);
    }

    /** A finger put down at one point of the 800x480 virtual screen, moved to the other in ten steps and lifted. */
    public static void swipe(final float x0, final float y0, final float x1, final float y1) throws Exception {
        gl(() -> {
            finger(x0, y0, x1, y1);
            return null;
        });
    }

    /** The finger's moves as the current screen's input gets them, on the GL thread. */
    private static void finger(float x0, float y0, float x1, float y1) {
        InputProcessor input = Gdx.input.getInputProcessor();
        Vector2 p = screen(x0, y0);
        input.touchDown((int) p.x, (int) p.y, 0, 0);
        for (int i = 1; i <= 10 && (x0 != x1 || y0 != y1); i++) {
            p = screen(x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
            input.touchDragged((int) p.x, (int) p.y, 0);
        }
        p = screen(x1, y1);
        input.touchUp((int) p.x, (int) p.y, 0, 0);
    }

    /** The screen pixel of a point of the 800x480 virtual screen. */
    private static Vector2 screen(float x, float y) {
        Rectangle v = casino.getViewPort();
        return new Vector2((int) (v.x + x * v.width / Game.VIRTUAL_WIDTH),
                (int) (Gdx.graphics.getHeight() - v.y - v.height + y * v.height / Game.VIRTUAL_HEIGHT));
    }

    /** From the login menu, signs in with Facebook as the player of this id and waits until the lobby runs. */
    public static void player(String id) throws Exception {
        System.setProperty("casino.facebook.id", id);
        System.setProperty("casino.facebook.name", "Player " + id.substring(9));
        tap("facebookMenuButton");
        until(() -> casino.current() instanceof TournamentLobbyState
                && get(casino.current(), "state") == TournamentLobbyState.State.Running);
    }

    /** Signs in as a new player (an id never used) as player() does; returns the id. */
    public static String newPlayer() throws Exception {
        String id = String.valueOf(100000000000000L + System.nanoTime() % 100000000000000L);
        player(id);
        return id;
    }

    /** A touch down and up on the actor's middle, on the GL thread. */
    public static void press(Actor actor) {
        Vector2 p = touchPoint(actor);
        InputProcessor input = Gdx.input.getInputProcessor();
        input.touchDown((int) p.x, (int) p.y, 0, 0);
        input.touchUp((int) p.x, (int) p.y, 0, 0);
    }

    /** The screen pixel that a finger on the actor's middle touches. */
    private static Vector2 touchPoint(Actor actor) {
        Vector2 p = actor.getStage().stageToScreenCoordinates(
                actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        return p.set((int) p.x, (int) p.y);
    }

    /** Taps the middle of the drawn button (hd.ui.Button, not an actor) that the current screen's field of this name holds. */
    public static void touch(String button) throws Exception {
        com.zalnerex.hd.ui.Button b = control(button);
        touch(b.getX() + b.getWidth() / 2, b.getY() + b.getHeight() / 2);
    }

    /**
     * Whether anything but the black background is in this rectangle of the screen in a frame
     * rendered now; on the GL thread (in until or gl).
     */
    public static boolean drawn(int x, int y, int width, int height) {
        casino.render();
        byte[] rgba = ScreenUtils.getFrameBufferPixels(x, Game.VIRTUAL_HEIGHT - y - height, width, height, false);
        for (int i = 0; i < rgba.length; i += 4) {
            if (rgba[i] != 0 || rgba[i + 1] != 0 || rgba[i + 2] != 0) {
                return true;
            }
        }
        return false;
    }

    /** Taps the text field of this name, empties it and types the text into it, one key at a time. */
    public static void type(String field, final String text) throws Exception {
        final TextField edit = control(field);
        click(edit);
        gl(() -> {
            edit.setText("");
            for (char c : text.toCharArray()) {
                Gdx.input.getInputProcessor().keyTyped(c);
            }
            return null;
        });
    }

    /** Whether a label that can be seen on the current screen's stages reads the text (line breaks as spaces). */
    public static boolean shows(String text) {
        for (InputProcessor p : ((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors()) {
            if (p instanceof Stage && shows(((Stage) p).getRoot(), text)) {
                return true;
            }
        }
        return false;
    }

    /** Whether a label in the actor reads the text; hidden, shrunk to nothing or fully faded actors can't be seen. */
    public static boolean shows(Actor actor, String text) {
        if (!actor.isVisible() || actor.getScaleX() == 0 || actor.getColor().a == 0) {
            return false;
        }
        if (actor instanceof Label && ((Label) actor).getText().toString().replace('\n', ' ').contains(text)) {
            return true;
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                if (shows(child, text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
