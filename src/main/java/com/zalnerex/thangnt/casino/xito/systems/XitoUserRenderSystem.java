/*
 * Draws each seated player: background, avatar picture or default, frame, a name or last-action
 * label, money, VIP flag, and a countdown bar traced around the frame. The call order is
 * setSpriteBatch, initialize (registers the glow and gray shaders), then assignResource (loads
 * regions, builds the frame path, creates two framebuffers). process expects the main batch to be
 * begun. For the countdown it ends that batch, draws particles along the path into the first
 * framebuffer, renders that through the glow shader into the second, and then resumes the batch to
 * draw the result. Text and images are dimmed for viewers and folded players.
 */
package com.zalnerex.thangnt.casino.xito.systems;

import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.Filter;
import com.artemis.systems.EntityProcessingSystem;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.zalnerex.hd.casino.core.CloudTextureStorage;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.utils.NatCubicSpline;
import com.zalnerex.hd.utils.Point;
import com.zalnerex.thangnt.casino.xito.components.XitoBound;
import com.zalnerex.thangnt.casino.xito.components.XitoBrightness;
import com.zalnerex.thangnt.casino.xito.components.XitoPosition;
import com.zalnerex.thangnt.casino.xito.components.XitoUserInfo;
import com.thesecretpie.shader.ShaderManager;

import java.util.ArrayList;
import java.util.List;

public class XitoUserRenderSystem extends EntityProcessingSystem{
	ComponentMapper<XitoPosition> pm;
	ComponentMapper<XitoUserInfo> um;
	
	private SpriteBatch currentBatch;
	private SpriteBatch shaderBatch;
	
	private TextureRegion avatarDefault;
	private TextureRegion grayAvatarDefault;
	private TextureRegion avatarBound;
	private TextureRegion avatarBack;
	private TextureRegion particle;
	private TextureRegion vipFlag;
	private BitmapFont font13;
	private ArrayList<Point> shape;
	
	/**
	 * projectMatrix1 maps the shader batch onto the framebuffer's own pixel size.
	 */
	private Matrix4 projectMatrix1, projectMatrix2;
	
	/**
	 * Longest name shown whole; longer names are cut so that, with the ellipsis, they are exactly
	 * this long.
	 */
	private final int MAX_USER_NAME = 8;
	private ShaderManager sm;
	private Rectangle viewport;
	
	public XitoUserRenderSystem(ShaderManager sm, Rectangle viewport) {
		super(Filter.allComponents(XitoUserInfo.class,XitoPosition.class));
		this.sm = sm;
		this.viewport = viewport;
	}

	public void setSpriteBatch(SpriteBatch batch,SpriteBatch shaderBatch) {
		this.currentBatch = batch;
		this.shaderBatch = shaderBatch;
	}

	public void assignResource(TextureAtlas resource) {
		this.avatarDefault = resource.findRegion("avatar_default");
		this.avatarDefault.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		this.grayAvatarDefault = resource.findRegion("avatar_default_gray");
		this.grayAvatarDefault.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		if(!this.avatarDefault.isFlipY())
			this.avatarDefault.flip(false, true);
		if(!this.grayAvatarDefault.isFlipY())
			this.grayAvatarDefault.flip(false, true);
		
		this.avatarBound = resource.findRegion("normal_bound");
		this.avatarBound.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		if(!this.avatarBound.isFlipY())
			this.avatarBound.flip(false, true);
		this.avatarBack = resource.findRegion("avatar_background");
		this.avatarBack.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		if(!this.avatarBack.isFlipY())
			this.avatarBack.flip(false, true);
		this.particle = resource.findRegion("particle");
		this.particle.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		if(!this.particle.isFlipY())
			this.particle.flip(false, true);
		this.vipFlag = resource.findRegion("vip");
		if(!this.vipFlag.isFlipY())
			this.vipFlag.flip(false, true);
		this.font13 = FontFactory.getFont15();
		// The frame path is a rounded rectangle with a radius of 6, made 3 pixels shorter than the
		// frame region.
		this.shape = generateShape(0, 0, Math.abs(avatarBound.getRegionWidth()), Math.abs(avatarBound.getRegionHeight())-3, 6);
		// Both framebuffers are 15 wider and 10 taller than the frame, leaving room for the glow
		// to spread. The final draw offsets them by 7 and 4 to line them up.
		this.sm.createFB("timebar1", Math.abs(avatarBound.getRegionWidth())+15, Math.abs(avatarBound.getRegionHeight())+10);
		this.sm.createFB("timebar2", Math.abs(avatarBound.getRegionWidth())+15, Math.abs(avatarBound.getRegionHeight())+10);
		this.projectMatrix1 = new Matrix4();
		this.projectMatrix2 = new Matrix4();
		this.projectMatrix1.setToOrtho2D(0, 0, Math.abs(avatarBound.getRegionWidth())+15, Math.abs(avatarBound.getRegionHeight())+10);
	}
	
	@Override
	protected void process(Entity e) {
		if(pm.has(e) && um.has(e)){
			XitoPosition position = pm.getSafe(e);
			XitoUserInfo userInfo = um.get(e);
			// Brightness and bound are optional components and may be null. Position and user info
			// are guaranteed by the filter.
			XitoBrightness brightness = e.getComponent(XitoBrightness.class);
			XitoBound bound = e.getComponent(XitoBound.class);
			
			float viewBrightness = 0.7f;
			Color originalColor = this.currentBatch.getColor();
			// Viewers are always dimmed to 0.7. Folded players are dimmed only when a brightness
			// component exists; otherwise the batch color is left as it is.
			if(userInfo.state == XitoUserInfo.State.VIEW){
				this.currentBatch.setColor(viewBrightness, viewBrightness, viewBrightness, originalColor.a);
			}else if(brightness != null){
				if(userInfo.action == XitoUserInfo.Action.FOLD){
					this.currentBatch.setColor(viewBrightness, viewBrightness, viewBrightness, originalColor.a);
				}else{
					this.currentBatch.setColor(brightness.value, brightness.value, brightness.value, originalColor.a);
				}
			}
			
			// Keeps the bound rectangle equal to the frame's screen rectangle each frame, so it
			// follows the position.
			if(bound != null){
				bound.value.x = position.x;
				bound.value.y = position.y;
				bound.value.width = Math.abs(this.avatarBound.getRegionWidth());
				bound.value.height = Math.abs(this.avatarBound.getRegionHeight());
			}
			
			// x and y are the frame's centre. The 70 by 70 avatar and its background are placed 35
			// back from it so they are centred.
			float x = position.x + Math.abs(this.avatarBound.getRegionWidth())/2;
			float y = position.y + Math.abs(this.avatarBound.getRegionHeight())/2;
			Texture avatar = CloudTextureStorage.storage.get(userInfo.avatar);
			this.currentBatch.draw(this.avatarBack, x - 35, y - 35);
			if(avatar == null){
				if(userInfo.state == XitoUserInfo.State.VIEW || userInfo.action == XitoUserInfo.Action.FOLD){
					this.currentBatch.draw(this.grayAvatarDefault, x - 35, y - 35);
				}else{
					this.currentBatch.draw(this.avatarDefault, x - 35, y - 35);
				}
			}else{
				// A texture from storage is drawn at a fixed 70 by 70 and flipped on Y. The atlas
				// regions are flipped once when loaded, but this texture is not.
				this.currentBatch.draw(avatar, x - 35, y - 35, 70, 70, 0, 0, avatar.getWidth(), avatar.getHeight(), false, true);
			}
			this.currentBatch.draw(this.avatarBound, position.x, position.y);
			
			BitmapFont.TextBounds textBound;
			Color fontColor = Color.WHITE;
			if(userInfo.state == XitoUserInfo.State.VIEW){
				this.font13.setColor(fontColor.r*viewBrightness, fontColor.g*viewBrightness, fontColor.b*viewBrightness, originalColor.a);
			}else if(brightness != null){
				if(userInfo.action == XitoUserInfo.Action.FOLD){
					this.font13.setColor(fontColor.r*viewBrightness, fontColor.g*viewBrightness, fontColor.b*viewBrightness, originalColor.a);
				}else{
					this.font13.setColor(fontColor.r*brightness.value, fontColor.g*brightness.value, fontColor.b*brightness.value, originalColor.a);
				}
			}else{
				this.font13.setColor(fontColor);
			}
			
			// While the action timer is positive, a label for the action replaces the name. The
			// timer shrinks by the frame time for every action except FOLD, so a fold label stays
			// until the action is changed elsewhere. When the timer runs out, the action resets to
			// DEFAULT and the name is shown.
			if(userInfo.timeRendererAfterAction > 0){
				if(userInfo.action != XitoUserInfo.Action.FOLD){
					userInfo.timeRendererAfterAction -= world.getDelta();
				}
				
				if(userInfo.action == XitoUserInfo.Action.FOLD){
					textBound = this.font13.getBounds("Úp bài");
					this.font13.draw(this.currentBatch, "Úp bài", x - textBound.width/2, y - 32 - this.font13.getCapHeight()/2);					
				}else if(userInfo.action == XitoUserInfo.Action.CHECK){
					textBound = this.font13.getBounds("Xem bài");
					this.font13.draw(this.currentBatch, "Xem bài", x - textBound.width/2, y - 32 - this.font13.getCapHeight()/2);
				}else if(userInfo.action == XitoUserInfo.Action.CALL){
					textBound = this.font13.getBounds("Theo");
					this.font13.draw(this.currentBatch, "Theo", x - textBound.width/2, y - 32 - this.font13.getCapHeight()/2);
				}else if(userInfo.action == XitoUserInfo.Action.RAISE){
					textBound = this.font13.getBounds("Tố");
					this.font13.draw(this.currentBatch, "Tố", x - textBound.width/2, y - 32 - this.font13.getCapHeight()/2);
				}else if(userInfo.action == XitoUserInfo.Action.ALL_IN){
					textBound = this.font13.getBounds("Xả láng");
					this.font13.draw(this.currentBatch, "Xả láng", x - textBound.width/2, y - 32 - this.font13.getCapHeight()/2);
				}
			}else{
				// Clamps any overshoot below zero back to 0.
				userInfo.action = XitoUserInfo.Action.DEFAULT;
				userInfo.timeRendererAfterAction = 0;
				String name = checkLengthOfString(userInfo.name);
				textBound = this.font13.getBounds(name);
				this.font13.draw(this.currentBatch, name, x - textBound.width/2, 
						y - 32- this.font13.getCapHeight()/2);	
				
			}
			
			// A negative amount hides the money line. Unlike the label above, money is not dimmed
			// for folded players; it uses the brightness value or full yellow.
			if(userInfo.money >= 0){
				String money = checkDisplayMoney(userInfo.money) + Config.SUFFIX_MONEY;
				fontColor = Color.YELLOW;
				if(userInfo.state == XitoUserInfo.State.VIEW){
					this.font13.setColor(fontColor.r*viewBrightness, fontColor.g*viewBrightness, fontColor.b*viewBrightness, originalColor.a);
				}else if(brightness != null){
					this.font13.setColor(fontColor.r*brightness.value, fontColor.g*brightness.value, fontColor.b*brightness.value, originalColor.a);
				}else{
					this.font13.setColor(fontColor);
				}
				textBound = this.font13.getBounds(money);
				this.font13.draw(this.currentBatch, money, x - textBound.width/2, 36 + y - this.font13.getCapHeight()/2);
			}	
			
			if(userInfo.isVIP){
				this.currentBatch.draw(this.vipFlag, position.x+75-this.vipFlag.getRegionWidth(), position.y);
			}
			
			// time counts up by the frame time while duration is positive. Once time passes
			// duration, duration is set to 0, and on the next frame the else branch resets time to
			// 0, so the bar is gone.
			if(userInfo.duration > 0){
				userInfo.time += world.getDelta();
				
				if(userInfo.time <= userInfo.duration){
					// Draw the remaining part of the time bar into an offscreen buffer, then glow it
					this.currentBatch.end();
					this.sm.beginFB("timebar1");
					Gdx.gl.glClearColor(0, 0, 0, 0);
					Gdx.gl.glClear(Gdx.gl.GL_COLOR_BUFFER_BIT | Gdx.gl.GL_DEPTH_BUFFER_BIT);
					
					// vChange is path points per unit of time and vColor is colour steps per unit
					// of time. For example, with 200 points and a duration of 10 at time 2.5:
					// index is 50, so the first 50 particles are skipped, and color is 63.75,
					// giving red about 0.25 and green about 0.75. The bar shrinks and turns from
					// green to red.
					float vChange = shape.size()*1.0f/userInfo.duration;
					float vColor = 255.0f/userInfo.duration;
					int index = (int)(userInfo.time * vChange);
					float color = userInfo.time * vColor;
					this.shaderBatch.setProjectionMatrix(this.projectMatrix1);
					
					this.shaderBatch.begin();
					if(userInfo.state == XitoUserInfo.State.VIEW){
						this.shaderBatch.setColor(viewBrightness*color * 1.0f/255.0f, viewBrightness*(1.0f - 1.0f*color/255.0f), 0, 1);
					}else if(brightness != null){
						this.shaderBatch.setColor(brightness.value*color * 1.0f/255.0f, brightness.value*(1.0f - 1.0f*color/255.0f), 0, 1);
					}else{
						this.shaderBatch.setColor(1.0f*color/255.0f, 1.0f-(1.0f*color/255.0f), 0, 1);
					}
					
					
					for ( int i = 0; i < shape.size(); i++ ) {
						if(i>=index)
							this.shaderBatch.draw(this.particle, shape.get(i).x+3, shape.get(i).y+3);
					}
					this.shaderBatch.end();
					
					this.sm.endFB();
					this.sm.beginFB("timebar2");
					Gdx.gl.glClearColor(0, 0, 0, 0);
					Gdx.gl.glClear(Gdx.gl.GL_COLOR_BUFFER_BIT | Gdx.gl.GL_DEPTH_BUFFER_BIT);
					// Renders the first framebuffer through the glow shader into the second, using
					// brightness 5 and blur scale 0.03.
					this.sm.begin("glow");
					this.sm.setUniformf("brightness", 5.0f);	
					this.sm.setUniformf("blurScale", 0.03f);
					this.sm.setUniformTexture("glowTexture", this.sm.getFBTexture("timebar1"));
					this.sm.renderFB("timebar1");
					this.sm.end();	
					this.sm.endFB();
					this.currentBatch.begin();
					// Binding framebuffers changes the GL viewport, so the screen viewport is
					// restored before drawing resumes.
					Gdx.gl.glViewport((int)viewport.x, (int)viewport.y, (int)viewport.width, (int)viewport.height);
					int srcW = this.sm.getFBTexture("timebar2").getWidth();
					int srcH = this.sm.getFBTexture("timebar2").getHeight();
					// The framebuffer texture is drawn flipped on Y, because libGDX framebuffer
					// textures are upside down relative to the sprite coordinates used here.
					this.currentBatch.draw(this.sm.getFBTexture("timebar2"), position.x - 7, position.y - 4, srcW, srcH, 0, 0, srcW, srcH, false, true);

				}else{
					userInfo.duration = 0;
				}
			}else{
				userInfo.time = 0;
			}			
			
			// Restores the batch tint taken at the start so the dimming does not leak into later
			// entities.
			this.currentBatch.setColor(originalColor);
		}
	}
	
	@Override
	public void initialize() {
		pm = world.getMapper(XitoPosition.class);
		um = world.getMapper(XitoUserInfo.class);
		this.sm.add("glow", "default.vert", "glow.frag");
		this.sm.add("gray", "default.vert", "gray.frag");
	}
	
	/*
	 * Create normal_bound path
	 */
	private ArrayList<Point> generateShape(float x, float y, float w, float h, float r) {
		ArrayList<Point> shape = new ArrayList<Point>();
		// Builds the path clockwise from the middle of the top edge, one spline segment at a time.
		// Each segment starts at the previous segment's end point. Straight edges use two points
		// and corners use three.
		NatCubicSpline spline = new NatCubicSpline();
		// Distance from each axis to the 45-degree point of a corner arc. For r = 6 it is about
		// 1.76, which the int casts round down to 1.
		double inset = r * ( 1 - 1 / Math.sqrt( 2 ) );
		
		spline.addPoint((int)((w)/2+x), (int)(y));
		spline.addPoint((int)(x+w-r), (int)y);
		
		List<Point> temp = spline.generatePoints();
		
		for ( Point point : temp ) {
			shape.add( point );
		}
		
		spline.reset();
		spline.addPoint( (int) ( x + w - r ), (int) ( y ) );
		spline.addPoint( (int) ( x + w - inset ), (int) ( y + inset ) );
		spline.addPoint( (int) ( x + w ), (int) ( y + r ) );
		
		temp = spline.generatePoints();
		
		for ( Point point : temp ) {
			shape.add( point );
		}
		
		spline.reset();
		spline.addPoint( (int) ( x + w ), (int) ( y + r ) );
		spline.addPoint( (int) ( x + w ), (int) ( y + h - r ) );
		
		temp = spline.generatePoints();
		
		for ( Point point : temp ) {
			shape.add( point );
		}
		
		spline.reset();
		spline.addPoint( (int) ( x + w ), (int) ( y + h - r ) );
		spline.addPoint( (int) ( x + w - inset ), (int) ( y + h - inset ) );
		spline.addPoint( (int) ( x + w - r ), (int) ( y + h ) );
		
		temp = spline.generatePoints();
		
		for ( Point point : temp ) {
			shape.add( point );
		}
		
		spline.reset();
		spline.addPoint( (int) ( x + w - r ), (int) ( y + h ) );
		spline.addPoint( (int) ( x + r ), (int) ( y + h ) );
		
		temp = spline.generatePoints();
		
		for ( Point point : temp ) {
			shape.add( point );
		}
		
		spline.reset();
		spline.addPoint( (int) ( x + r ), (int) ( y + h ) );
		spline.addPoint( (int) ( x + inset ), (int) ( y + h - inset ) );
		spline.addPoint( (int) ( x ), (int) ( y + h - r ) );
		
		temp = spline.generatePoints();
		
		for ( Point point : temp ) {
			shape.add( point );
		}
		
		spline.reset();
		spline.addPoint( (int) ( x ), (int) ( y + h - r ) );
		spline.addPoint( (int) ( x ), (int) ( y + r ) );
		
		temp = spline.generatePoints();
		
		for ( Point point : temp ) {
			shape.add( point );
		}
		
		spline.reset();
		spline.addPoint( (int) ( x ), (int) ( y + r ) );
		spline.addPoint( (int) ( x + inset ), (int) ( y + inset ) );
		spline.addPoint( (int) ( x + r ), (int) ( y ) );
		
		temp = spline.generatePoints();
		
		for ( Point point : temp ) {
			shape.add( point );
		}
		
		spline.reset();
		spline.addPoint( (int) ( x + r ), (int) ( y ) );
		spline.addPoint( (int) ( (w)/2+x ), (int) ( y ) );
		
		temp = spline.generatePoints();
		
		for ( Point point : temp ) {
			shape.add( point );
		}
		
		return shape;

	}
	
	private String checkLengthOfString(String userName){
		// For example, an 11-character name such as abcdefghijk keeps its first 5 characters and
		// becomes abcde... (8 characters).
		return (userName.length() > MAX_USER_NAME) ? 
				(userName.substring(0, MAX_USER_NAME - 3) + "...") : userName;
	}
	
	/**
	 * Shortens amounts of 1000 or more with K, M or B, and the division stops at B. The default
	 * locale sets the decimal separator. A ",00" or ".00" ending is cut off, and otherwise one
	 * trailing zero is dropped. For example, 1500 becomes 1.50 (or 1,50), which is shown as 1.5K
	 * (or 1,5K).
	 */
	private String checkDisplayMoney(long money){
		if(money < 1000){
			return money + "";
		}
		
		double temp = money;
		String suffixOfMoney = null;
		
		// Divides by 1000 and advances the suffix until the value is below 1000 or the suffix is
		// B. For example, 2,500,000 passes 2500 K and ends at 2.5 M, shown as 2.5M.
		// 3,000,000,000,000 stops at 3000 B and shows as 3000B.
		do {
			temp /= 1000;
			if(suffixOfMoney == null){
				suffixOfMoney = "K";
			}else if(suffixOfMoney.equals("K")){
				suffixOfMoney = "M";
			}else if(suffixOfMoney.equals("M")){
				suffixOfMoney = "B";
			}
		} while(temp >= 1000 && !suffixOfMoney.equals("B"));
		
		String result = String.format("%.2f", temp);
		
		if(result.endsWith(",00") || result.endsWith(".00")){
			result = result.substring(0, result.length() - 3);
		}else if(result.endsWith("0")){
			result = result.substring(0, result.length() - 1);
		}
		
		return (result + suffixOfMoney);
	}
}
