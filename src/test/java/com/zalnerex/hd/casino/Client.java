package com.zalnerex.hd.casino;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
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
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The real client (Casino in an 800x480 LWJGL window; needs a display) and the stand-in server, both
 * started once per test JVM, driven the way a user drives them: taps on the controls shown and keys
 * typed into the focused field. A test may instead play the server itself (playServer): the
 * connector then talks to a socket that records every request, and reply() queues the answers.
 */
public class Client {
    /** Casino as the launcher builds it, which tells its current state and opens fresh ones. */
    public static class TestCasino extends Casino {
        public volatile String lastChange;

        TestCasino() {
            super(new DesktopPlatformResolver(), new SmsGatewayTelephone(), new SettingsFacebookConnector(),
                    new FileUploader(), new UnpaidBilling());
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
    /** The requests the client sent since playServer() or the last open(). */
    public static final BlockingQueue<JsonValue> requests = new LinkedBlockingQueue<JsonValue>();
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

    /** From now on the test plays the server: the connector is joined to a socket that records the requests. */
    public static void playServer() throws Exception {
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread reader = new Thread(() -> {
            try (Socket s = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
                for (String line; (line = in.readLine()) != null; ) {
                    requests.add(new JsonReader().parse(line));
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

    /** From now on the requests that the client sends to the stand-in are also put into requests. */
    public static void recordRequests() throws Exception {
        final Field field = Casino.class.getDeclaredField("connector");
        field.setAccessible(true);
        final SFSConnector connector = (SFSConnector) field.get(casino);
        gl(() -> {
            field.set(casino, Proxy.newProxyInstance(SFSConnector.class.getClassLoader(), new Class[]{SFSConnector.class},
                    (proxy, method, args) -> {
                        if (method.getName().equals("send")) {
                            requests.add(new JsonReader().parse("{\"cmd\":\"" + args[0] + "\",\"p\":" + ((ISFSObject) args[1]).toJson() + "}"));
                        }
                        return method.invoke(connector, args);
                    }));
            return null;
        });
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
     * there reaches it: it is shown on top, and neither it nor a panel around it is faded or dimmed.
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
            Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
            Actor hit = actor.getStage().hit(p.x, p.y, true);
            if (hit == null || !hit.isDescendantOf(actor)) {
                return false;
            }
            press(actor);
            return true;
        });
    }

    /** Taps the control of the current screen that its field of this name holds. */
    public static void tap(String name) throws Exception {
        click((Actor) control(name));
    }

    /** A touch down and up on the actor's middle, on the GL thread. */
    public static void press(Actor actor) {
        Vector2 p = actor.getStage().stageToScreenCoordinates(
                actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        InputProcessor input = Gdx.input.getInputProcessor();
        input.touchDown((int) p.x, (int) p.y, 0, 0);
        input.touchUp((int) p.x, (int) p.y, 0, 0);
    }

    /** A touch down and up at a point of the 800x480 virtual screen, through the current screen's input. */
    public static void touch(final float x, final float y) throws Exception {
        gl(() -> {
            Rectangle v = casino.getViewPort();
            int sx = (int) (v.x + x * v.width / Game.VIRTUAL_WIDTH);
            int sy = (int) (Gdx.graphics.getHeight() - v.y - v.height + y * v.height / Game.VIRTUAL_HEIGHT);
            Gdx.input.getInputProcessor().touchDown(sx, sy, 0, 0);
            Gdx.input.getInputProcessor().touchUp(sx, sy, 0, 0);
            return null;
        });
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

    /** Hidden, shrunk to nothing or fully faded actors can't be seen. */
    private static boolean shows(Actor actor, String text) {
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
