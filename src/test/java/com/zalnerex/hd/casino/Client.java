package com.zalnerex.hd.casino;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.desktop.DesktopPlatformResolver;
import com.zalnerex.hd.impl.Game;
import platform.FileUploader;
import platform.SettingsFacebookConnector;
import platform.SmsGatewayTelephone;
import platform.UnpaidBilling;
import standin.StandInServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.Socket;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * The real client (Casino in an 800x480 LWJGL window) against the stand-in server, both started
 * once per test JVM, driven the way a user drives it: taps on the controls of the current screen
 * and keys typed into the focused field. Needs a display (CI starts Xvfb).
 */
public class Client {
    static final int TCP_PORT = 16900, HTTP_PORT = 18880;
    private static Client instance;

    public final Casino casino;

    public static synchronized Client start() throws Exception {
        if (instance == null) {
            instance = new Client();
        }
        return instance;
    }

    private Client() throws Exception {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(HTTP_PORT));
        System.setProperty("casino.sms", "http://127.0.0.1:" + HTTP_PORT + "/sms");
        Thread server = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    StandInServer.main(new String[] {String.valueOf(TCP_PORT), String.valueOf(HTTP_PORT)});
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        server.setDaemon(true);
        server.start();
        waitForPort(TCP_PORT);

        Casino.platform = Casino.Platform.Desktop;
        Config.HOST = "127.0.0.1";
        casino = new Casino(new DesktopPlatformResolver(), new SmsGatewayTelephone(), new SettingsFacebookConnector(),
                new FileUploader(), new UnpaidBilling());
        LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
        config.width = Game.VIRTUAL_WIDTH;
        config.height = Game.VIRTUAL_HEIGHT;
        config.forceExit = false;
        // the tests' own preferences, starting empty, not the user's
        config.preferencesDirectory = ".casino-test-prefs/";
        new File(System.getProperty("user.home"), config.preferencesDirectory + "baivip").delete();
        new LwjglApplication(casino, config);
        waitFor("the first screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return state() != null;
            }
        });
    }

    private static void waitForPort(int port) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            try {
                new Socket("127.0.0.1", port).close();
                return;
            } catch (Exception e) {
                Thread.sleep(50);
            }
        }
        throw new IllegalStateException("the stand-in server did not start");
    }

    /** Runs the task on the GL thread and returns its result. */
    public <T> T run(Callable<T> task) throws Exception {
        FutureTask<T> future = new FutureTask<T>(task);
        Gdx.app.postRunnable(future);
        return future.get(20, TimeUnit.SECONDS);
    }

    /** Polls the condition on the GL thread until it holds; fails after 20 seconds. */
    public void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            if (Gdx.app != null && run(condition)) {
                return;
            }
            Thread.sleep(50);
        }
        new ProcessBuilder("import", "-window", "root", "/tmp/fail-" + System.currentTimeMillis() + ".png").start().waitFor(); // DEBUG
        throw new AssertionError("timed out waiting for " + what);
    }

    /** The current screen (read on the GL thread). */
    public Object state() {
        return get(casino, "state");
    }

    public boolean isIn(Class<?> screen) {
        return screen.isInstance(state());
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

    /** A control of the current screen, by its field name. */
    public <T> T control(final String name) throws Exception {
        return run(new Callable<T>() {
            @Override
            public T call() {
                return get(state(), name);
            }
        });
    }

    /**
     * Taps the middle of an actor through the screen's input, as a finger would, once it is shown
     * and no longer moving.
     */
    public void tap(final Actor actor) throws Exception {
        waitFor("a control to settle", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (actor.getStage() == null) {
                    return false;
                }
                for (Actor a = actor; a != null; a = a.getParent()) {
                    if (!a.isVisible() || a.getActions().size > 0) {
                        return false;
                    }
                }
                return true;
            }
        });
        run(new Callable<Void>() {
            @Override
            public Void call() {
                Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
                actor.getStage().stageToScreenCoordinates(p);
                InputProcessor input = Gdx.input.getInputProcessor();
                input.touchDown((int) p.x, (int) p.y, 0, 0);
                input.touchUp((int) p.x, (int) p.y, 0, 0);
                return null;
            }
        });
    }

    /** Taps the control of the current screen that the field of this name holds. */
    public void tap(String name) throws Exception {
        tap((Actor) control(name));
    }

    /** Taps a text field, empties it and types the text into it, one key at a time. */
    public void type(String field, final String text) throws Exception {
        final TextField edit = control(field);
        tap(edit);
        run(new Callable<Void>() {
            @Override
            public Void call() {
                edit.setText("");
                for (char c : text.toCharArray()) {
                    Gdx.input.getInputProcessor().keyTyped(c);
                }
                return null;
            }
        });
    }

    /** Whether a label shown on the current screen's stages reads this text. */
    public boolean shows(final String text) throws Exception {
        return run(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return showsNow(text);
            }
        });
    }

    private static boolean showsNow(String text) {
        InputProcessor input = Gdx.input.getInputProcessor();
        if (input instanceof InputMultiplexer) {
            for (InputProcessor p : ((InputMultiplexer) input).getProcessors()) {
                if (p instanceof Stage && shows(((Stage) p).getRoot(), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Only what can be seen counts: hidden, shrunk to nothing or fully faded actors don't. */
    private static boolean shows(Actor actor, String text) {
        if (!actor.isVisible() || actor.getScaleX() == 0 || actor.getColor().a == 0) {
            return false;
        }
        if (actor instanceof Label && ((Label) actor).getText().toString().contains(text)) {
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

    public void waitForText(final String text) throws Exception {
        waitFor("\"" + text + "\" on screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return showsNow(text);
            }
        });
    }

    /** The stand-in server's password of an account: what its owner would get back by SMS. */
    public static String serverPassword(String name) {
        try {
            Field accounts = StandInServer.class.getDeclaredField("accounts");
            accounts.setAccessible(true);
            for (Object account : (Iterable<?>) accounts.get(null)) {
                if (name.equals(get(account, "name"))) {
                    return get(account, "pass");
                }
            }
            return null;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
