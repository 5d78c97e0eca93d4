package com.thesecretpie.shader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * A small working replacement for ShaderManager (libGDX shader and framebuffer helper), written from
 * its callers: named shader programs read from shaderDir (internal files) and named RGBA
 * framebuffers. renderFB draws through a SpriteBatch, so the shaders take its attributes
 * (a_position, a_color, a_texCoord0) and uniforms (u_projTrans, u_texture).
 */
public class ShaderManager {
    private final String shaderDir;
    private final ObjectMap<String, ShaderProgram> shaders = new ObjectMap<String, ShaderProgram>();
    private final ObjectMap<String, FrameBuffer> buffers = new ObjectMap<String, FrameBuffer>();
    private ShaderProgram currentShader;
    private FrameBuffer currentFB;
    private SpriteBatch batch;

    public ShaderManager(String shaderDir) {
        this.shaderDir = shaderDir;
    }

    /**
     * Compiles the shader once; adding a key again keeps the first program.
     */
    public void add(String key, String vertFile, String fragFile) {
        if (shaders.containsKey(key))
            return;
        ShaderProgram program = new ShaderProgram(Gdx.files.internal(shaderDir).child(vertFile),
                Gdx.files.internal(shaderDir).child(fragFile));
        if (!program.isCompiled())
            throw new GdxRuntimeException("Shader " + key + ": " + program.getLog());
        shaders.put(key, program);
    }

    /**
     * Keeps the existing framebuffer of that name when the size is the same.
     */
    public void createFB(String name, int width, int height) {
        FrameBuffer fb = buffers.get(name);
        if (fb != null && fb.getWidth() == width && fb.getHeight() == height)
            return;
        if (fb != null)
            fb.dispose();
        buffers.put(name, new FrameBuffer(Pixmap.Format.RGBA8888, width, height, false));
    }

    public void beginFB(String name) {
        currentFB = buffers.get(name);
        currentFB.begin();
    }

    public void endFB() {
        currentFB.end();
        currentFB = null;
    }

    public Texture getFBTexture(String name) {
        return buffers.get(name).getColorBufferTexture();
    }

    public void begin(String key) {
        currentShader = shaders.get(key);
        currentShader.begin();
    }

    public void end() {
        currentShader.end();
        currentShader = null;
    }

    public void setUniformf(String name, float value) {
        currentShader.setUniformf(name, value);
    }

    /**
     * Binds the texture to unit 1 (unit 0 is u_texture's).
     */
    public void setUniformTexture(String name, Texture texture) {
        texture.bind(1);
        currentShader.setUniformi(name, 1);
        Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);
    }

    /**
     * Draws the framebuffer's texture over the whole current target with the current shader, in the
     * same orientation.
     */
    public void renderFB(String name) {
        if (batch == null)
            batch = new SpriteBatch();
        Texture texture = getFBTexture(name);
        float width = currentFB != null ? currentFB.getWidth() : Gdx.graphics.getWidth();
        float height = currentFB != null ? currentFB.getHeight() : Gdx.graphics.getHeight();
        batch.setShader(currentShader);
        batch.getProjectionMatrix().setToOrtho2D(0, 0, width, height);
        batch.begin();
        batch.draw(texture, 0, 0, width, height, 0, 0, texture.getWidth(), texture.getHeight(), false, true);
        batch.end();
        batch.setShader(null);
    }
}
