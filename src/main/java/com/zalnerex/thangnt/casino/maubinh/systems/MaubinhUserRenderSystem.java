/*
 * Draws each entity that has User and Position components as a player card: avatar background, the
 * avatar (an atlas default or a cloud-loaded texture, grayed through two framebuffers for
 * viewers), the frame, a name or sorting label, abbreviated money, a host flag and a countdown
 * bar. initialize registers mappers and the "glow" and "gray" shaders, assignResource loads
 * regions and builds the bar path and its framebuffers, and setSpriteBatch must supply both
 * batches before process runs. process expects currentBatch to be already begun, since it ends and
 * restarts it around each framebuffer pass. The countdown advances user.time by the world delta
 * each frame and draws particles along the rounded path from the elapsed fraction onward, then
 * glows them. The batch tint is restored after each entity.
 */
package com.zalnerex.thangnt.casino.maubinh.systems;

import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.Filter;
import com.artemis.systems.EntityProcessingSystem;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.zalnerex.hd.casino.components.Bound;
import com.zalnerex.hd.casino.components.Brightness;
import com.zalnerex.hd.casino.components.Position;
import com.zalnerex.hd.casino.components.User;
import com.zalnerex.hd.casino.components.User.Action;
import com.zalnerex.hd.casino.components.User.State;
import com.zalnerex.hd.casino.core.CloudTextureStorage;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.utils.NatCubicSpline;
import com.zalnerex.hd.utils.Point;
import com.thesecretpie.shader.ShaderManager;

import java.util.ArrayList;
import java.util.List;

public class MaubinhUserRenderSystem extends EntityProcessingSystem {
	private final int MAX_USER_NAME = 8;

	private SpriteBatch currentBatch, shaderBatch;
	ComponentMapper<Position> pm;
	ComponentMapper<User> um;
	private ShaderManager sm;
	private BitmapFont font13;
	private TextureRegion avatarDefault;
	private TextureRegion grayAvatarDefault;
	private TextureRegion avatarBound;
	private TextureRegion avatarBack;
	private TextureRegion hostFlag;
	private TextureRegion particle;
	/**
	 * projectMatrix1 is fixed to the timebar buffer size; projectMatrix2 is reset to each avatar's
	 * size before the gray pass.
	 */
	private Matrix4 projectMatrix1;
	private Matrix4 projectMatrix2;
	private Rectangle viewport;
	/**
	 * Points around a rounded rectangle the size of the frame, used as particle positions for the
	 * countdown bar.
	 */
	private ArrayList<Point> shape;

	public MaubinhUserRenderSystem(ShaderManager shm, Rectangle viewport) {
		super(Filter.allComponents(User.class, Position.class));
		sm = shm;
		this.viewport = viewport;
	}

	/**
	 * Regions are flipped vertically only when not already flipped, so calling this again does not
	 * flip them back.
	 */
	public void assignResource(TextureAtlas atlas) {
		avatarDefault = atlas.findRegion("avatar_default");
		avatarDefault.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		grayAvatarDefault = atlas.findRegion("avatar_default_gray");
		grayAvatarDefault.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		if (!avatarDefault.isFlipY())
			avatarDefault.flip(false, true);
		if (!grayAvatarDefault.isFlipY())
			grayAvatarDefault.flip(false, true);
		avatarBound = atlas.findRegion("normal_bound");
		avatarBound.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		if (!avatarBound.isFlipY())
			avatarBound.flip(false, true);
		avatarBack = atlas.findRegion("avatar_background");
		avatarBack.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		if (!avatarBack.isFlipY())
			avatarBack.flip(false, true);
		particle = atlas.findRegion("particle");
		particle.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		if (!particle.isFlipY())
			particle.flip(false, true);
		hostFlag = atlas.findRegion("home");
		if (!hostFlag.isFlipY())
			hostFlag.flip(false, true);
		font13 = FontFactory.getFont15();

		// The path is 3 pixels shorter than the frame with corner radius 6; the buffers are 15
		// wider and 10 taller to leave room for the particle offset and the glow, e.g. a 100×110
		// frame gives 115×120 buffers.
		shape = generateShape(0, 0, Math.abs(avatarBound.getRegionWidth()), Math.abs(avatarBound.getRegionHeight()) - 3,
				6);
		sm.createFB("timebar1", Math.abs(avatarBound.getRegionWidth()) + 15,
				Math.abs(avatarBound.getRegionHeight()) + 10);
		sm.createFB("timebar2", Math.abs(avatarBound.getRegionWidth()) + 15,
				Math.abs(avatarBound.getRegionHeight()) + 10);
		projectMatrix1 = new Matrix4();
		projectMatrix1.setToOrtho2D(0, 0, Math.abs(avatarBound.getRegionWidth()) + 15,
				Math.abs(avatarBound.getRegionHeight()) + 10);
		projectMatrix2 = new Matrix4();
	}

	public void setSpriteBatch(SpriteBatch batch, SpriteBatch shaderBatch) {
		currentBatch = batch;
		this.shaderBatch = shaderBatch;
	}

	@Override
	protected void process(Entity e) {
		if (pm.has(e) && um.has(e)) {
			Position position = pm.getSafe(e);
			User user = um.get(e);
			Brightness brightness = e.getComponent(Brightness.class);
			Bound boundComponent = e.getComponent(Bound.class);
			float viewBrightness = 0.7f;
			// Read before tinting so the tint keeps its alpha and the color can be set back after
			// the entity is drawn.
			Color originalColor = currentBatch.getColor();
			// Viewers are dimmed to 0.7, overriding any Brightness component; without either, the
			// current tint is used as is.
			if (user.state == State.VIEWING) {
				currentBatch.setColor(viewBrightness, viewBrightness, viewBrightness, originalColor.a);
			} else if (brightness != null) {
				currentBatch.setColor(brightness.value, brightness.value, brightness.value, originalColor.a);
			}
			// Keeps the entity's Bound rectangle equal to the frame's on-screen rectangle every
			// frame.
			if (boundComponent != null) {
				boundComponent.value.x = position.x;
				boundComponent.value.y = position.y;
				boundComponent.value.width = Math.abs(avatarBound.getRegionWidth());
				boundComponent.value.height = Math.abs(avatarBound.getRegionHeight());
			}

			// draw avatar default or from server
			float x = position.x + Math.abs(avatarBound.getRegionWidth()) / 2;
			float y = position.y + Math.abs(avatarBound.getRegionHeight()) / 2;
			// The avatar is drawn 70×70, centered on the frame center (x, y); a null lookup means
			// no downloaded texture, so the default region is shown.
			Texture avatar = CloudTextureStorage.storage.get(user.avatar);
			currentBatch.draw(avatarBack, x - 35, y - 35);
			if (avatar == null) {
				if (user.state == State.VIEWING) {
					currentBatch.draw(grayAvatarDefault, x - 35, y - 35);
				} else {
					currentBatch.draw(avatarDefault, x - 35, y - 35);
				}
			} else {
				// Gray pass: currentBatch must end before switching framebuffers; the avatar is
				// copied into "avatar1" with a projection of its own size, rendered through the
				// "gray" shader into "avatar2", and the result is drawn 70×70 once currentBatch
				// restarts.
				if (user.state == State.VIEWING) {
					sm.createFB("avatar1", avatar.getWidth(), avatar.getHeight());
					sm.createFB("avatar2", avatar.getWidth(), avatar.getHeight());
					currentBatch.end();
					sm.beginFB("avatar1");
					Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
					Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
					projectMatrix2.setToOrtho2D(0, 0, avatar.getWidth(), avatar.getHeight());
					shaderBatch.setProjectionMatrix(projectMatrix2);
					shaderBatch.begin();
					shaderBatch.draw(avatar, 0, 0, avatar.getWidth(), avatar.getHeight(), 0, 0, avatar.getWidth(),
							avatar.getHeight(), false, true);
					shaderBatch.end();
					sm.endFB();

					sm.beginFB("avatar2");
					Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
					Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
					sm.begin("gray");
					sm.renderFB("avatar1");
					sm.end();
					sm.endFB();
					currentBatch.begin();
					// The framebuffer passes change the GL viewport to the buffer size, so the
					// screen viewport is restored before drawing resumes.
					Gdx.gl.glViewport((int) viewport.x, (int) viewport.y, (int) viewport.width, (int) viewport.height);
					currentBatch.draw(sm.getFBTexture("avatar2"), x - 35, y - 35, 70, 70, 0, 0, avatar.getWidth(),
							avatar.getHeight(), false, true);
				} else {
					currentBatch.draw(avatar, x - 35, y - 35, 70, 70, 0, 0, avatar.getWidth(), avatar.getHeight(),
							false, true);
				}
			}
			// end of drawing avatar

			// draw avatar bound
			currentBatch.draw(avatarBound, position.x, position.y);
			// end of drawing avatar bound

			// draw user name
			String name = checkLengthOfString(user.name);
			BitmapFont.TextBounds bound = font13.getBounds(name);
			Color fontColor = Color.WHITE;
			// Viewers always show their name; other players show the name only for DEFAULT and a
			// status label for the three sorting actions, and nothing for any other action.
			if (user.state == State.VIEWING) {
				font13.setColor(fontColor.r * viewBrightness, fontColor.g * viewBrightness, fontColor.b * viewBrightness,
						originalColor.a);
				// Text is centered horizontally on x by subtracting half its measured width.
				font13.draw(currentBatch, name, x - bound.width / 2, y - 32 - font13.getCapHeight() / 2);
			} else {
				if (brightness != null)
					font13.setColor(fontColor.r * brightness.value, fontColor.g * brightness.value,
							fontColor.b * brightness.value, originalColor.a);
				else
					font13.setColor(fontColor);

				if (user.action == Action.DEFAULT) {
					BitmapFont.TextBounds textBound = font13.getBounds(name);
					font13.draw(currentBatch, name, x - textBound.width / 2, y - 32 - font13.getCapHeight() / 2);
				}else if (user.action == Action.SORTING) {
					BitmapFont.TextBounds textBound = font13.getBounds("Đang xếp");
					font13.draw(currentBatch, "Đang xếp", x - textBound.width / 2, y - 32 - font13.getCapHeight() / 2);
				}else if (user.action == Action.SORT_DONE) {
					BitmapFont.TextBounds textBound = font13.getBounds("Xếp xong");
					font13.draw(currentBatch, "Xếp xong", x - textBound.width / 2, y - 32 - font13.getCapHeight() / 2);
				}else if (user.action == Action.SORT_AGAIN) {
					BitmapFont.TextBounds textBound = font13.getBounds("Xếp lại");
					font13.draw(currentBatch, "Xếp lại", x - textBound.width / 2, y - 32 - font13.getCapHeight() / 2);
				}
			}
			// end of drawing user name

			// draw user money
			if (user.money >= 0) {
				String money = checkDisplayMoney(user.money);
				fontColor = Color.YELLOW;
				if (user.state == State.VIEWING) {
					font13.setColor(fontColor.r * viewBrightness, fontColor.g * viewBrightness,
							fontColor.b * viewBrightness, originalColor.a);
				} else {
					if (brightness != null)
						font13.setColor(fontColor.r * brightness.value, fontColor.g * brightness.value,
								fontColor.b * brightness.value, originalColor.a);
					else
						font13.setColor(fontColor);
				}
				bound = font13.getBounds(money);
				font13.draw(currentBatch, money, x - bound.width / 2, y + 36 - font13.getCapHeight() / 2);
			}
			// end of drawing user money

			// draw host
			if (user.isHost)
				currentBatch.draw(hostFlag, position.x - 9, position.y + avatarBound.getRegionHeight() - hostFlag.getRegionHeight());
			// end of draw host

			// draw time bar
			if (user.duration > 0) {
				// Time accumulates only while duration is positive; once it passes duration,
				// duration is zeroed and the next frame resets time, which ends the bar.
				user.time += world.getDelta();
				if (user.time <= user.duration) {
					currentBatch.end();
					sm.beginFB("timebar1");
					Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
					Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
					// index marks how many path points have elapsed and color rises from 0 to 255
					// over the duration; e.g. 200 points, duration 10 and time 5 give index 100
					// (half the bar left) and color 127.5, so red and green are both 0.5, moving
					// from green to red.
					float vChange = shape.size() * 1.0f / user.duration;
					float vColor = 255 * 1.0f / user.duration;
					int index = (int) (user.time * vChange);
					float color = vColor * user.time;
					
					shaderBatch.setProjectionMatrix(projectMatrix1);
					shaderBatch.begin();
					// The same dimming rules as the avatar apply to the bar's red and green
					// channels.
					if (user.state == State.VIEWING) {
						shaderBatch.setColor(color * viewBrightness * 1 / 255.0f, (1 - (1 * color / 255.0f)) * viewBrightness,
								0, 1.0f);
					} else if (brightness != null) {
						shaderBatch.setColor(brightness.value * color * 1 / 255.0f, (1 - (1 * color / 255.0f)) * brightness.value,
								0, 1.0f);
					} else {
						shaderBatch.setColor(1 * color / 255.0f, 1 - (1 * color / 255.0f), 0, 1.0f);
					}

					for (int i = 0; i < shape.size(); i++) {
						if (i < index)
							continue;
						// The 3-pixel offset keeps particles inside the padded buffer.
						shaderBatch.draw(particle, shape.get(i).x + 3, shape.get(i).y + 3);
					}
					shaderBatch.end();
					// The tint is not left on the batch, which also draws the viewers' avatar copies.
					shaderBatch.setColor(Color.WHITE);
					sm.endFB();

					// Second pass: the glow shader samples the "timebar1" texture, with its
					// uniforms set after begin because they apply to the bound program, and writes
					// into "timebar2".
					sm.beginFB("timebar2");
					Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
					Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
					// draw glow
					sm.begin("glow");
					sm.setUniformTexture("glowTexture", sm.getFBTexture("timebar1"));
					sm.setUniformf("brightness", 5);
					sm.setUniformf("blurScale", 0.03f);
					sm.renderFB("timebar1");
					sm.end();
					sm.endFB();
					currentBatch.begin();
					Gdx.gl.glViewport((int) viewport.x, (int) viewport.y, (int) viewport.width, (int) viewport.height);
					int width = sm.getFBTexture("timebar2").getWidth();
					int height = sm.getFBTexture("timebar2").getHeight();
					// The padded buffer is shifted by 7 and 4 so the bar lines up around the
					// frame, and drawn with flipY like the avatar textures.
					currentBatch.draw(sm.getFBTexture("timebar2"), position.x - 7, position.y - 4, width, height, 0, 0,
							width, height, false, true);
				} else {
					// Zeroing duration stops the bar; the else branch below then resets time on
					// the next frame.
					user.duration = 0;
				}
			} else {
				// Keeps time at 0 so a newly set duration starts counting from the beginning.
				user.time = 0;
			}
			// end draw time bar
			currentBatch.setColor(originalColor);
		}
	}

	@Override
	public void initialize() {
		// Mappers and shaders are set up here, before any process call uses them.
		pm = world.getMapper(Position.class);
		um = world.getMapper(User.class);
		sm.add("glow", "default.vert", "glow.frag");
		sm.add("gray", "default.vert", "gray.frag");
	}

	/**
	 * Builds the path from spline segments, starting at the middle of the y edge, moving toward x
	 * + w, and going around the rectangle back to the start; each segment begins where the
	 * previous one ended.
	 */
	private ArrayList<Point> generateShape(float x, float y, float w, float h, float r) {
		ArrayList<Point> shape = new ArrayList<Point>();
		NatCubicSpline spline = new NatCubicSpline();
		// Distance from the corner to the 45-degree point on a circle of radius r; for r = 6 it is
		// about 1.76, which becomes 1 once cast to int.
		double inset = r * (1.0 - 1.0 / Math.sqrt(2.0));

		// top edge, from the middle towards the top right corner
		spline.addPoint((int) ((w / 2.0f) + x), (int) y);
		// Straight edges use two-point splines; corners use three points, with the inset point as
		// the middle one.
		spline.addPoint((int) (x + w - r), (int) y);
		List<Point> temp = spline.generatePoints();
		for (Point point : temp) {
			shape.add(point);
		}
		spline.reset();

		spline.addPoint((int) (x + w - r), (int) y);
		spline.addPoint((int) (x + w - inset), (int) (y + inset));
		spline.addPoint((int) (x + w), (int) (y + r));
		for (Point point : spline.generatePoints()) {
			shape.add(point);
		}
		spline.reset();

		spline.addPoint((int) (x + w), (int) (y + r));
		spline.addPoint((int) (x + w), (int) (y + h - r));
		for (Point point : spline.generatePoints()) {
			shape.add(point);
		}
		spline.reset();

		spline.addPoint((int) (x + w), (int) (y + h - r));
		spline.addPoint((int) (x + w - inset), (int) (y + h - inset));
		spline.addPoint((int) (x + w - r), (int) (y + h));
		for (Point point : spline.generatePoints()) {
			shape.add(point);
		}
		spline.reset();

		spline.addPoint((int) (x + w - r), (int) (y + h));
		spline.addPoint((int) (x + r), (int) (y + h));
		for (Point point : spline.generatePoints()) {
			shape.add(point);
		}
		spline.reset();

		spline.addPoint((int) (x + r), (int) (y + h));
		spline.addPoint((int) (x + inset), (int) (y + h - inset));
		spline.addPoint((int) (x), (int) (y + h - r));
		for (Point point : spline.generatePoints()) {
			shape.add(point);
		}
		spline.reset();

		spline.addPoint((int) (x), (int) (y + h - r));
		spline.addPoint((int) (x), (int) (y + r));
		for (Point point : spline.generatePoints()) {
			shape.add(point);
		}
		spline.reset();

		spline.addPoint((int) (x), (int) (y + r));
		spline.addPoint((int) (x + inset), (int) (y + inset));
		spline.addPoint((int) (x + r), (int) (y));
		for (Point point : spline.generatePoints()) {
			shape.add(point);
		}
		spline.reset();

		spline.addPoint((int) (x + r), (int) (y));
		spline.addPoint((int) ((w / 2.0f) + x), (int) y);
		for (Point point : spline.generatePoints()) {
			shape.add(point);
		}

		return shape;
	}

	private String checkLengthOfString(String userName) {
		String name = userName;
		// Names longer than 8 characters keep only their first 5 plus "..."; e.g. "abcdefghij"
		// becomes "abcde...", while an 8-character name stays whole.
		if (name.length() > MAX_USER_NAME) {
			name = name.substring(0, 5) + "...";
		}
		return name;
	}

	/**
	 * Divides by 1000 until the value is under 1000 or the suffix is B, moving the suffix K, M, B,
	 * keeping 2 decimals. For example, 1234567 becomes "1.23M". String.format uses the default
	 * locale, so the separator is a comma or a dot; a ",00" or ".00" ending is cut off, and 1500
	 * gives "1,5K" or "1.5K" through the single-zero trim.
	 */
	private String checkDisplayMoney(long money) {
		String s;
		// Values under 1000 are shown as plain digits, e.g. 999 stays "999".
		if (money >= 1000) {
			String unit = null;
			double temp = money;
			do {
				temp = temp / 1000;
				if (unit == null)
					unit = "K";
				else if (unit.equals("K"))
					unit = "M";
				else if (unit.equals("M"))
					unit = "B";
			} while (temp >= 1000 && !unit.equals("B"));
			String result = String.format("%.2f", temp);
			if (result.endsWith(",00") || result.endsWith(".00"))
				result = result.substring(0, result.length() - 3);
			else if (result.endsWith("0"))
				result = result.substring(0, result.length() - 1);
			s = result + unit;
		} else {
			s = Long.toString(money);
		}
		return s;
	}
}
