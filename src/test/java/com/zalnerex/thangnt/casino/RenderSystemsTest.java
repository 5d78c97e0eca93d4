/*
 * Checks the card-table render systems by running them in a real libGDX LWJGL window and recording
 * what they draw instead of looking at pixels. Class setup opens the window and loads both texture
 * atlases on its render thread. Each test posts its body to that thread through onGl, builds an
 * Artemis World with one or two render systems wired to a RecordingBatch, adds entities and calls
 * process. Cards are compared by atlas region objects, and text by a fingerprint of glyph texture
 * coordinates; glyphs() builds the expected fingerprint from the same font. Assertion failures are
 * caught on the GL thread and rethrown on the test thread.
 */
package com.zalnerex.thangnt.casino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.artemis.World;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.thesecretpie.shader.ShaderManager;
import com.zalnerex.hd.casino.core.CloudTextureStorage;
import com.zalnerex.hd.casino.components.Position;
import com.zalnerex.hd.casino.components.User;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.thangnt.casino.maubinh.systems.MaubinhUserRenderSystem;
import com.zalnerex.thangnt.casino.poker.components.PokerCardInfo;
import com.zalnerex.thangnt.casino.poker.components.PokerDimension;
import com.zalnerex.thangnt.casino.poker.components.PokerPosition;
import com.zalnerex.thangnt.casino.poker.systems.PokerCardRenderSystem;
import com.zalnerex.thangnt.casino.xito.components.XitoCardInfo;
import com.zalnerex.thangnt.casino.xito.components.XitoDimension;
import com.zalnerex.thangnt.casino.xito.components.XitoPosition;
import com.zalnerex.thangnt.casino.xito.components.XitoUserInfo;
import com.zalnerex.thangnt.casino.xito.systems.XitoCardRenderSystem;
import com.zalnerex.thangnt.casino.xito.systems.XitoUserRenderSystem;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

/**
 * The rules the table renderers rest on, through the render systems themselves in a libGDX window
 * (needs a display, e.g. Xvfb). Cards are drawn as atlas regions; text is told by its glyphs.
 */
public class RenderSystemsTest {
    /**
     * Kept so closeWindow can stop the render loop that openWindow started.
     */
    private static LwjglApplication app;
    /**
     * Written once in create on the GL thread and read only by code posted to that thread, after
     * openWindow's latch has been released.
     */
    private static TextureAtlas cards, users;

    /** Records the card regions and the glyphs (texture coordinates) of each text drawn. */
    private static class RecordingBatch extends SpriteBatch {
        /**
         * Filled in draw order, so a whole list can be compared with cardRegions; equality holds
         * because findRegion hands back the atlas's stored region objects.
         */
        final List<TextureRegion> regions = new ArrayList<TextureRegion>();
        final List<String> texts = new ArrayList<String>();

        /**
         * Only records and never calls super, so nothing reaches GL and the superclass's
         * begin-before-draw check is skipped; that is why the card tests never call begin.
         */
        @Override
        public void draw(TextureRegion region, float x, float y, float originX, float originY, float width,
                float height, float scaleX, float scaleY, float rotation) {
            regions.add(region);
        }

        /**
         * BitmapFont draws its glyph quads through this overload, 5 floats per vertex (x, y,
         * color, u, v). Only u and v at offsets 3 and 4 are kept, so the fingerprint ignores
         * position and color, and the same text drawn anywhere matches glyphs(text). Each call
         * adds one entry.
         */
        @Override
        public void draw(Texture texture, float[] vertices, int offset, int count) {
            StringBuilder glyphs = new StringBuilder();
            for (int i = offset; i < offset + count; i += 5) {
                glyphs.append(vertices[i + 3]).append(',').append(vertices[i + 4]).append(';');
            }
            texts.add(glyphs.toString());
        }
    }

    @BeforeClass
    public static void openWindow() throws Exception {
        LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
        // With forceExit left on, app.exit would end the whole JVM and with it the JUnit run.
        config.forceExit = false;
        // A static flag, so it is set before the application is built.
        LwjglApplicationConfiguration.disableAudio = true;
        // The LWJGL application runs create on its own thread. Without this latch, tests could
        // start while cards and users are still null.
        final CountDownLatch created = new CountDownLatch(1);
        app = new LwjglApplication(new ApplicationAdapter() {
            @Override
            public void create() {
                cards = new TextureAtlas(Gdx.files.internal("data/casino/cards.pack"));
                users = new TextureAtlas(Gdx.files.internal("data/casino/user.pack"));
                created.countDown();
            }
        }, config);
        created.await();
    }

    @AfterClass
    public static void closeWindow() {
        // The loop stops without ending the JVM because forceExit is off.
        app.exit();
    }

    /** Runs the code on the GL thread and fails with what it threw. */
    private static void onGl(final Runnable code) throws Throwable {
        // A one-slot array because the lambda can only capture effectively final variables but
        // must hand the throwable back.
        final Throwable[] thrown = new Throwable[1];
        final CountDownLatch done = new CountDownLatch(1);
        // postRunnable runs the code on the render thread, which owns the GL context that textures
        // and batches need.
        Gdx.app.postRunnable(() -> {
            try {
                code.run();
            } catch (Throwable t) {
                thrown[0] = t;
            }
            // Outside the try, so it is reached whether the code passed or threw. Otherwise a
            // failing test would leave await blocked forever.
            done.countDown();
        });
        // Awaiting the latch also makes the write to thrown[0] on the GL thread visible here.
        done.await();
        if (thrown[0] != null) {
            // Rethrows the original error, so JUnit reports the real assertion message and stack.
            throw thrown[0];
        }
    }

    /**
     * Builds one card entity with position z, card value, render delay and a default dimension;
     * later helpers of the same shape build xito cards without a delay.
     */
    private static void poker(World world, int value, float z, float delay) {
        PokerPosition position = new PokerPosition();
        position.z = z;
        PokerCardInfo card = new PokerCardInfo();
        card.value = value;
        card.delayRenderer = delay;
        world.createEntity().addComponent(position).addComponent(card).addComponent(new PokerDimension()).addToWorld();
    }

    private static void xito(World world, int value, float z) {
        XitoPosition position = new XitoPosition();
        position.z = z;
        XitoCardInfo card = new XitoCardInfo();
        card.value = value;
        world.createEntity().addComponent(position).addComponent(card).addComponent(new XitoDimension()).addToWorld();
    }

    /**
     * The expected draw list: each index i becomes the atlas region named "card" with index i.
     */
    private static List<TextureRegion> cardRegions(int... indexes) {
        List<TextureRegion> regions = new ArrayList<TextureRegion>();
        for (int i : indexes) {
            regions.add(cards.findRegion("card", i));
        }
        return regions;
    }

    /** Cards are drawn by ascending z, equal z in the order they came; a value over 52 draws slot 52. */
    @Test
    public void cardsDrawInZOrderAndValuesOver52DrawTheLastSlot() throws Throwable {
        // Trace for poker, as (value, z): (5,2), (60,0), (7,1), (9,1). Ascending z gives 60 first,
        // drawn as slot 52. Then 7 and 9 share z 1 and keep their creation order, and 5 comes
        // last, giving 52, 7, 9, 5.
        onGl(() -> {
            RecordingBatch batch = new RecordingBatch();
            World world = new World();
            // setSystem returns the system it registered, so the test keeps a handle to give it
            // the atlas and batch.
            PokerCardRenderSystem poker = world.setSystem(new PokerCardRenderSystem());
            world.initialize();
            poker.assignResource(cards);
            poker.setSpriteBatch(batch);
            poker(world, 5, 2, 0);
            poker(world, 60, 0, 0);
            poker(world, 7, 1, 0);
            poker(world, 9, 1, 0);
            world.process();
            assertEquals(cardRegions(52, 7, 9, 5), batch.regions);

            // A fresh world and batch, so the xito check does not see the poker entities or draws.
            batch = new RecordingBatch();
            world = new World();
            XitoCardRenderSystem xito = world.setSystem(new XitoCardRenderSystem());
            world.initialize();
            xito.assignResource(cards);
            xito.setSpriteBatch(batch);
            xito(world, 3, 1);
            xito(world, 52, 0);
            // Value 53 sits past 52, so with (52,0), (3,1), (53,2) the expected order is 52, 3,
            // 52.
            xito(world, 53, 2);
            world.process();
            assertEquals(cardRegions(52, 3, 52), batch.regions);
        });
    }

    /** A card is hidden until its delay, counted down by the world's delta, is spent. */
    @Test
    public void aCardShowsOnlyAfterItsDelay() throws Throwable {
        onGl(() -> {
            RecordingBatch batch = new RecordingBatch();
            World world = new World();
            PokerCardRenderSystem poker = world.setSystem(new PokerCardRenderSystem());
            world.initialize();
            poker.assignResource(cards);
            poker.setSpriteBatch(batch);
            poker(world, 1, 0, 0.5f);
            // Trace with delay 0.5 and delta 0.3: after two frames 0.5 becomes 0.2, then -0.1, and
            // nothing is drawn yet. The card appears on the third frame. Because regions
            // accumulates across frames, a single entry proves only that frame drew it.
            world.setDelta(0.3f);
            world.process();
            world.process();
            assertTrue(batch.regions.isEmpty());
            world.process();
            assertEquals(cardRegions(1), batch.regions);
        });
    }

    /**
     * Draws the text at the origin with the 15-size font into a throwaway batch and returns its
     * fingerprint. This only equals a system's draw if the system uses this same font.
     */
    private static String glyphs(String text) {
        RecordingBatch batch = new RecordingBatch();
        FontFactory.getFont15().draw(batch, text, 0, 0);
        return batch.texts.get(0);
    }

    /** The label over a player: the last action while its timer runs (a fold stays), then the name. */
    @Test
    public void xitoShowsTheActionUntilItsTimeIsOverThenTheName() throws Throwable {
        onGl(() -> {
            RecordingBatch batch = new RecordingBatch();
            World world = new World();
            XitoUserRenderSystem system = world.setSystem(new XitoUserRenderSystem(new ShaderManager("data/shaders/"), new Rectangle()));
            world.initialize();
            system.assignResource(users);
            // No second batch here; the avatar test below passes one to watch avatar copies.
            system.setSpriteBatch(batch, null);
            XitoUserInfo call = new XitoUserInfo();
            call.name = "player";
            call.action = XitoUserInfo.Action.CALL;
            // Trace with timer 1 and delta 0.6: frames 0 and 1 still show the call label while 1
            // becomes 0.4, then -0.2. Frame 2 shows the name. The fold player was given the same
            // timer but keeps its label in all three frames.
            call.timeRendererAfterAction = 1;
            XitoUserInfo fold = new XitoUserInfo();
            fold.name = "folder";
            fold.action = XitoUserInfo.Action.FOLD;
            fold.timeRendererAfterAction = 1;
            world.createEntity().addComponent(new XitoPosition()).addComponent(call).addToWorld();
            world.createEntity().addComponent(new XitoPosition()).addComponent(fold).addToWorld();
            world.setDelta(0.6f);
            batch.begin();
            for (int frame = 0; frame < 3; frame++) {
                // Cleared every frame, so indexes refer to the current frame only. Index 0 is the
                // first entity's label and index 2 the second's, because each player draws a label
                // and then its money.
                batch.texts.clear();
                world.process();
                // each player draws a label and its money
                assertEquals(frame < 2 ? glyphs("Theo") : glyphs("player"), batch.texts.get(0));
                assertEquals(glyphs("Úp bài"), batch.texts.get(2));
            }
            batch.end();
            // Once the timer runs out, the action itself is reset, not just hidden from view.
            assertEquals(XitoUserInfo.Action.DEFAULT, call.action);
        });
    }

    /** Mau binh labels follow the action; a viewer always shows the name. */
    @Test
    public void maubinhShowsTheSortingStateOrTheName() throws Throwable {
        onGl(() -> {
            RecordingBatch batch = new RecordingBatch();
            World world = new World();
            MaubinhUserRenderSystem system = world.setSystem(new MaubinhUserRenderSystem(new ShaderManager("data/shaders/"), new Rectangle()));
            world.initialize();
            system.assignResource(users);
            system.setSpriteBatch(batch, null);
            User.Action[] actions = {User.Action.DEFAULT, User.Action.SORTING, User.Action.SORT_DONE, User.Action.SORT_AGAIN, User.Action.SORTING};
            for (int i = 0; i < actions.length; i++) {
                User user = new User();
                user.name = "player";
                user.action = actions[i];
                // Only the fifth user is viewing; it has the SORTING action too, yet is expected
                // to show its name.
                user.state = i == 4 ? User.State.VIEWING : null;
                // Each user contributes exactly one text to the expected list, so money -1 is the
                // value for which no money text is drawn.
                user.money = -1;
                world.createEntity().addComponent(new Position()).addComponent(user).addToWorld();
            }
            batch.begin();
            world.process();
            batch.end();
            assertEquals(Arrays.asList(glyphs("player"), glyphs("Đang xếp"), glyphs("Xếp xong"), glyphs("Xếp lại"),
                    glyphs("player")), batch.texts);
        });
    }

    /** Money of a thousand or more is shortened with K, M or B (the last unit), without ".00" or ".0". */
    @Test
    public void moneyIsShortenedUpToBWithoutEmptyDecimals() throws Throwable {
        Locale locale = Locale.getDefault();
        // The decimal separator in a result like "1.5K" follows the default locale, so US is fixed
        // for the GL thread and restored in finally.
        Locale.setDefault(Locale.US);
        try {
            onGl(() -> {
                RecordingBatch batch = new RecordingBatch();
                World world = new World();
                // The xito system is registered first and its entity is expected first in the
                // list, before the three mau binh users.
                XitoUserRenderSystem xito = world.setSystem(new XitoUserRenderSystem(new ShaderManager("data/shaders/"), new Rectangle()));
                MaubinhUserRenderSystem maubinh = world.setSystem(new MaubinhUserRenderSystem(new ShaderManager("data/shaders/"), new Rectangle()));
                world.initialize();
                xito.assignResource(users);
                xito.setSpriteBatch(batch, null);
                maubinh.assignResource(users);
                maubinh.setSpriteBatch(batch, null);
                XitoUserInfo xitoUser = new XitoUserInfo();
                xitoUser.name = "player";
                xitoUser.money = 2000;
                world.createEntity().addComponent(new XitoPosition()).addComponent(xitoUser).addToWorld();
                // Expected shortening: 1000 gives 1K, 1500 gives 1.5K, and 10^12 gives 1000B,
                // since B is the largest unit.
                for (long money : new long[]{1000, 1500, 1000000000000L}) {
                    User user = new User();
                    user.name = "player";
                    user.money = money;
                    world.createEntity().addComponent(new Position()).addComponent(user).addToWorld();
                }
                batch.begin();
                world.process();
                batch.end();
                assertEquals(Arrays.asList(glyphs("player"), glyphs("2K"), glyphs("player"), glyphs("1K"),
                        glyphs("player"), glyphs("1.5K"), glyphs("player"), glyphs("1000B")), batch.texts);
            });
        } finally {
            Locale.setDefault(locale);
        }
    }

    /** A viewer's avatar is copied to gray untinted, also after another player's time bar was drawn. */
    @Test
    public void maubinhCopiesAViewersAvatarUntintedAfterATimeBar() throws Throwable {
        onGl(() -> {
            final List<Float> copies = new ArrayList<Float>();
            // Records the batch's packed color each time a texture is drawn through this
            // source-rectangle overload, then draws as normal.
            SpriteBatch shaderBatch = new SpriteBatch() {
                @Override
                public void draw(Texture texture, float x, float y, float width, float height, int srcX, int srcY,
                        int srcWidth, int srcHeight, boolean flipX, boolean flipY) {
                    copies.add(getPackedColor());
                    super.draw(texture, x, y, width, height, srcX, srcY, srcWidth, srcHeight, flipX, flipY);
                }
            };
            RecordingBatch batch = new RecordingBatch();
            World world = new World();
            MaubinhUserRenderSystem system = world.setSystem(new MaubinhUserRenderSystem(new ShaderManager("data/shaders/"), new Rectangle()));
            world.initialize();
            system.assignResource(users);
            system.setSpriteBatch(batch, shaderBatch);
            // The viewer's avatar key is looked up in this shared storage, here holding a blank
            // 8x8 texture.
            CloudTextureStorage.storage.put("avatar", new Texture(new Pixmap(8, 8, Pixmap.Format.RGBA8888)));
            User player = new User();
            player.name = "player";
            // A duration with delta 1 makes the first player draw a time bar before the viewer is
            // processed.
            player.duration = 10;
            User viewer = new User();
            viewer.name = "viewer";
            viewer.state = User.State.VIEWING;
            viewer.avatar = "avatar";
            world.createEntity().addComponent(new Position()).addComponent(player).addToWorld();
            world.createEntity().addComponent(new Position()).addComponent(viewer).addToWorld();
            world.setDelta(1);
            batch.begin();
            world.process();
            batch.end();
            // Exactly one copy is expected, made with the batch's default white color, so a tint
            // left over from the time bar would fail here.
            assertEquals(Arrays.asList(Color.WHITE.toFloatBits()), copies);
        });
    }
}
