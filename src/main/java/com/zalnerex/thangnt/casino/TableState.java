package com.zalnerex.thangnt.casino;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.thesecretpie.shader.ShaderManager;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.connect.SFSConnector;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.input.InputType;
import com.zalnerex.hd.ui.Button;

import java.util.ArrayList;
import java.util.List;

/**
 * A card table: runs the Artemis world of its render systems every frame, under an exit button that
 * leaves the room and goes back to the table list. Subclasses set their systems in the constructor,
 * give them their atlases in initialize() and seat the player on every visit in sit().
 */
public abstract class TableState extends GameState {
    protected final World world = new World();
    protected final ShaderManager shaderManager = new ShaderManager("data/shaders/");
    private final List<Entity> entities = new ArrayList<Entity>();
    private Button exitButton;

    public TableState(Game game) {
        super(game);
    }

    /** An atlas of Config.resources, loaded at login. */
    protected TextureAtlas getAtlas(String name) {
        return parent.getAssetManager().get("data/casino/" + name, TextureAtlas.class);
    }

    /** Adds an entity of this visit; it leaves the world with the player. */
    protected void add(Entity e) {
        e.addToWorld();
        entities.add(e);
    }

    /** Seats the player and deals the cards; called on every visit. */
    protected abstract void sit();

    @Override
    protected void initialize() {
        exitButton = new Button(15, 15);
        exitButton.setBackground(new StateLoader(parent, new String[]{"data/casino/ui.pack"}).assignRegion("exit_button_up"));
        exitButton.setPressedListener(new Button.OnPressedListener() {
            @Override
            public void onPressed() {
                onBackPressed();
            }
        });
        onResume();
    }

    /** The first visit runs this from initialize(), once the atlases are there. */
    @Override
    protected void onResume() {
        if (exitButton != null) {
            exitButton.setPressed(false);
            register(exitButton, InputType.MOTION);
            sit();
        }
    }

    @Override
    protected void onPause() {
        for (Entity e : entities) {
            e.deleteFromWorld();
        }
        entities.clear();
    }

    @Override
    protected void onBackPressed() {
        connector.leaveRoom(new SFSConnector.OnResponseListener() {
            @Override
            public void success() {
                parent.changeState("ChoiceRoomState");
            }

            @Override
            public void error() {
            }
        });
    }

    @Override
    protected void onUpdate(float deltaT) {
        exitButton.update(deltaT);
    }

    @Override
    protected void onRender(SpriteBatch batch) {
        world.setDelta(Gdx.graphics.getDeltaTime());
        world.process();
        exitButton.draw(batch);
        batch.end();
        frontStage.draw();
        batch.begin();
    }

    @Override
    protected void onUpdateResponseQueue(String cmd, ISFSObject params) {
    }

    @Override
    public void load() {
    }

    @Override
    public void unload() {
    }
}
