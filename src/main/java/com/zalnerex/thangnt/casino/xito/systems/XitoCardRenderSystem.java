/*
 * Draws playing cards, one for each entity that has a position and card info, in rising z order so
 * higher cards cover lower ones. The 53 card images come from assignResource. It must run after
 * initialize has created the array and before any card entity is inserted, because inserted reads
 * region sizes to fill the entity's dimension. inserted and removed keep a private list that is
 * re-sorted on every pass. Each card waits out its delay, then widens until it reaches its maximum
 * scale.
 */
package com.zalnerex.thangnt.casino.xito.systems;

import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.Filter;
import com.artemis.systems.EntitySystem;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.zalnerex.thangnt.casino.xito.components.XitoCardInfo;
import com.zalnerex.thangnt.casino.xito.components.XitoDimension;
import com.zalnerex.thangnt.casino.xito.components.XitoPosition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class XitoCardRenderSystem extends EntitySystem {
	private SpriteBatch batch;
	private TextureAtlas.AtlasRegion[] cards;
	private TextureRegion markRegion; 
	private List<Entity> sortedEntities;
	
	ComponentMapper<XitoPosition> pm;
	ComponentMapper<XitoCardInfo> cm;

	// Orders cards by their z position so higher cards are drawn last
	Comparator<Entity> comparator = new Comparator<Entity>(){

		@Override
		public int compare(Entity e1, Entity e2) {
			// The result stays 0 when either entity lacks a position. Collections.sort is stable,
			// so such entities keep the order in which they were inserted.
			int i = 0;
			if(pm.has(e1) && pm.has(e2)){
				XitoPosition p1 = pm.getSafe(e1);
				XitoPosition p2 = pm.getSafe(e2);

				if(p1.z > p2.z){
					i = 1;
				}else if(p1.z < p2.z){
					i = -1;
				}				
			}
			return i;
		}
		
	};
	
	public XitoCardRenderSystem() {
		super(Filter.allComponents(XitoPosition.class,XitoCardInfo.class));
	}
	
	public void assignResource(TextureAtlas resource) {
		// Fills slots 0 to 52 from the regions named card with that index. A region is flipped on
		// Y only if it is not already flipped, so calling this again does not flip it back.
		for (int i = 0; i < cards.length; i++) {
			TextureAtlas.AtlasRegion r = resource.findRegion("card",i);
			r.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			if(!r.isFlipY())
				r.flip(false, true);
			this.cards[i] = r;
			this.markRegion = resource.findRegion("card_mark");
			this.markRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			if(!this.markRegion.isFlipY())
				this.markRegion.flip(false, true);
		}
	}

	public void setSpriteBatch(SpriteBatch batch) {
		this.batch = batch;
	}

	@Override
	protected void processEntities(Array<Entity> entities) {
		// The array passed in by the framework is ignored. The list kept by inserted and removed
		// is sorted in place each frame, so a z change takes effect on the next pass.
		Collections.sort(this.sortedEntities,comparator);
		for (int i = 0; this.sortedEntities.size() > i; i++) {
			process(this.sortedEntities.get(i));
		}
	}
	
	protected void process(Entity e) {
		if(pm.has(e) && cm.has(e)){
			XitoPosition position = pm.getSafe(e);
			XitoCardInfo cardInfo = cm.getSafe(e);
			
			// The index is capped at 52, so any value above it uses the image in the last slot.
			float width = Math.abs(this.cards[Math.min(cardInfo.value, 52)].getRegionWidth());
			float height = Math.abs(this.cards[Math.min(cardInfo.value, 52)].getRegionHeight());
			
			// While the delay is positive, the card is not drawn and only its delay shrinks by the
			// frame time. After that, scaleX grows by 0.1 per frame: from 0 with a maximum of 1.0
			// it takes ten frames, and then it is clamped.
			if(cardInfo.delayRenderer > 0){
				cardInfo.delayRenderer -= world.getDelta();
			}else{
				cardInfo.delayRenderer = 0;
				if(cardInfo.scaleX < cardInfo.MAX_SCALE){
					cardInfo.scaleX += 0.1f;
				}else{
					cardInfo.scaleX = cardInfo.MAX_SCALE;
				}
				
				int i = cardInfo.value <= 52 ? cardInfo.value : 52;
				Color batchColor = batch.getColor();
				// Tints the card by its brightness and keeps the batch's current alpha.
				batch.setColor(cardInfo.brightness, cardInfo.brightness, cardInfo.brightness, batchColor.a);
				
				// Putting the origin at half the width and height makes the scale pivot on the
				// card's centre, so the card opens out from its middle.
				this.batch.draw(this.cards[i],position.x, position.y,width/2,
						height/2,width,height,cardInfo.scaleX,cardInfo.scaleY,0);

				// The mark overlay uses the same position, origin and scale, so it stays aligned
				// with the card during the scale-in.
				if(cardInfo.state == XitoCardInfo.State.MARK){
					this.batch.draw(this.markRegion,position.x, position.y,width/2,
						height/2,width,height,cardInfo.scaleX,cardInfo.scaleY,0);
				}
			}
		}
	}
	
	@Override
	protected boolean checkProcessing() {
		return true;
	}
	
	@Override
	public void initialize() {
		pm = world.getMapper(XitoPosition.class);
		cm = world.getMapper(XitoCardInfo.class);
		// 53 slots, indexed 0 to 52, which matches the cap used in process and inserted.
		this.cards = new TextureAtlas.AtlasRegion[53];
		this.sortedEntities = new ArrayList<Entity>();
	}
	
	@Override
	protected void inserted(Entity e) {
		if(cm.has(e)){
			XitoCardInfo card = cm.getSafe(e);
			XitoDimension dimension = e.getComponent(XitoDimension.class);
			// Uses the same cap at 52 as process, so the dimension matches the drawn image. The
			// entity is expected to carry a dimension component, since its fields are written
			// directly.
			int value = 52;
			if(card.value <= 52){
				value = card.value;
			}
			dimension.width = Math.abs(this.cards[value].getRegionWidth());
			dimension.height = Math.abs(this.cards[value].getRegionHeight());
			this.sortedEntities.add(e);
		}
	}
	
	@Override
	protected void removed(Entity e) {
		this.sortedEntities.remove(e);
	}
}
