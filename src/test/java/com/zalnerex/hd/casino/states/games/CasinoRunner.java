package com.zalnerex.hd.casino.states.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.desktop.DesktopPlatformResolver;
import com.zalnerex.hd.connect.SFSConnector;
import com.zalnerex.hd.connect.SFSResponse;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.impl.ManualState;
import platform.FileUploader;
import platform.SettingsFacebookConnector;
import platform.SmsGatewayTelephone;
import platform.UnpaidBilling;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Runs the casino in a window (DISPLAY must be set) with its connector joined to a local socket
 * that records every request; the tests play the server by queueing its replies themselves.
 */
class CasinoRunner {
    static class TestCasino extends Casino {
        volatile String lastChange;

        TestCasino() {
            super(new DesktopPlatformResolver(), new SmsGatewayTelephone(), new SettingsFacebookConnector(),
                    new FileUploader(), new UnpaidBilling());
        }

        ManualState current() {
            return state;
        }

        /** Registers a fresh instance under the state's name and switches to it, as on a first visit. */
        void open(String name, ManualState fresh) {
            addState(name, fresh);
            changeState(name);
        }

        @Override
        public void changeState(String name) {
            lastChange = name;
            super.changeState(name);
        }
    }

    static TestCasino casino;
    private static LwjglApplication app;
    static final BlockingQueue<JsonValue> requests = new LinkedBlockingQueue<JsonValue>();

    /** Opens the casino, waits for the login screen to load the shared assets and connects. */
    static void start() throws Exception {
        // the login screen's config fetch fails at once instead of going out
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "9");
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

        casino = new TestCasino();
        LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
        config.width = Game.VIRTUAL_WIDTH;
        config.height = Game.VIRTUAL_HEIGHT;
        config.forceExit = false;
        app = new LwjglApplication(casino, config);
        until(() -> casino.current() != null && casino.getAssetManager().getProgress() == 1);

        final CountDownLatch connected = new CountDownLatch(1);
        gl(() -> {
            casino.getConnector().connect("127.0.0.1", server.getLocalPort(), new SFSConnector.OnResponseListener() {
                public void success() {
                    connected.countDown();
                }

                public void error() {
                }
            });
            return null;
        });
        assertTrue(connected.await(10, TimeUnit.SECONDS));
    }

    /** Closes the window and its sound device before the JVM ends (OpenAL may crash if left running). */
    static void stop() {
        app.stop();
    }

    /** A fresh instance of the state made by the call, opened under its class name and initialized. */
    static <T extends ManualState> T open(Callable<T> make) throws Exception {
        T state = gl(make);
        gl(() -> {
            casino.open(state.getClass().getSimpleName(), state);
            return null;
        });
        requests.clear();
        return state;
    }

    /** Runs the call on the GL thread between two frames and returns its result. */
    static <T> T gl(Callable<T> call) throws Exception {
        final Object[] result = new Object[2];
        final CountDownLatch done = new CountDownLatch(1);
        Gdx.app.postRunnable(() -> {
            try {
                result[0] = call.call();
            } catch (Throwable t) {
                result[1] = t;
            }
            done.countDown();
        });
        assertTrue("GL thread stalled", done.await(30, TimeUnit.SECONDS));
        if (result[1] != null) {
            throw new AssertionError(result[1]);
        }
        @SuppressWarnings("unchecked") T t = (T) result[0];
        return t;
    }

    static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!gl(condition)) {
            if (System.currentTimeMillis() > end) {
                fail("condition not reached");
            }
            Thread.sleep(20);
        }
    }

    /** The next request the client sent, which must be the named command. */
    static JsonValue request(String cmd) throws InterruptedException {
        JsonValue request = requests.poll(30, TimeUnit.SECONDS);
        assertNotNull("no " + cmd, request);
        assertEquals(cmd, request.getString("cmd"));
        return request.get("p");
    }

    /** Queues a server reply as the connector does. */
    static void reply(String cmd, ISFSObject params) throws Exception {
        gl(() -> {
            casino.getResponseController().dispatch(new SFSResponse(cmd, params));
            return null;
        });
    }

    /** A left click on the actor's centre, fed to the input processor the window hands events to. */
    static void click(Actor actor) throws Exception {
        gl(() -> {
            press(actor);
            return null;
        });
    }

    /** click, on the GL thread. */
    static void press(Actor actor) {
        Vector2 p = actor.getStage().stageToScreenCoordinates(
                actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        InputProcessor input = Gdx.input.getInputProcessor();
        input.touchDown((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
        input.touchUp((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
    }

    /** Whether a label under the group shows the text at a non-zero scale (the toast's way of showing). */
    static boolean shows(Group group, String text) {
        for (Actor actor : group.getChildren()) {
            if (actor instanceof Label && ((Label) actor).getText().toString().equals(text)
                    && group.getScaleX() > 0 && group.getColor().a > 0) {
                return true;
            }
            if (actor instanceof Group && shows((Group) actor, text)) {
                return true;
            }
        }
        return false;
    }
}
