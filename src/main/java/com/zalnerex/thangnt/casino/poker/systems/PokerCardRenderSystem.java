/*
 * Draws each entity that has a PokerPosition and a PokerCardInfo as a card sprite, lower z first,
 * using its own list that entities join on insertion and leave on removal. initialize must run
 * first to create the 53-slot region array. assignResource must then fill it before any card
 * entity is inserted, and setSpriteBatch must be called before the first frame. Card values above
 * 52 all fall back to region slot 52.
 */
package com.zalnerex.thangnt.casino.poker.systems;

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
import com.zalnerex.thangnt.casino.poker.components.PokerCardInfo;
import com.zalnerex.thangnt.casino.poker.components.PokerDimension;
import com.zalnerex.thangnt.casino.poker.components.PokerPosition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PokerCardRenderSystem extends EntitySystem {
	private SpriteBatch batch;
	//52 + 1
	private TextureAtlas.AtlasRegion[] cards;
	private TextureRegion markRegion;

	ComponentMapper<PokerPosition> pm;
	ComponentMapper<PokerCardInfo> cm;
	
	private List<Entity> sortedEntities;
	
	/**
	 * Orders by ascending z so higher-z cards are drawn later and appear on top; if either entity
	 * lacks a position the pair counts as equal.
	 */
	Comparator<Entity> comparator = new Comparator<Entity>() {

		@Override
		public int compare(Entity e1, Entity e2) {
			int i = 0;

			if (pm.has(e1) && pm.has(e2)) {
				PokerPosition p1 = pm.getSafe(e1);
				PokerPosition p2 = pm.getSafe(e2);

				if (p1.z > p2.z) {
					i = 1;
				} else if (p1.z < p2.z) {
					i = -1;
				}
			}
			return i;
		}
	};
	
	public PokerCardRenderSystem() {
		super(Filter.allComponents(PokerPosition.class, PokerCardInfo.class));
	}

	/**
	 * Fills slots 0 to 52 from the atlas regions named "card" with indices 0 to 52, flipping any
	 * region not yet flipped on Y, and loads the "card_mark" overlay the same way.
	 */
	public void assignResource(TextureAtlas resource) {
		for (int i = 0; i < cards.length; i++) {
			TextureAtlas.AtlasRegion r = resource.findRegion("card", i);
			r.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			if (!r.isFlipY()) {
				r.flip(false, true);
			}
			this.cards[i] = r;
			markRegion = resource.findRegion("card_mark");
			markRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			if (!markRegion.isFlipY()) {
				markRegion.flip(false, true);
			}
		}
	}
	
	public void setSpriteBatch(SpriteBatch batch) {
		this.batch = batch;
	}

	@Override
	protected void processEntities(Array<Entity> entities) {
		Collections.sort(sortedEntities, comparator);
		
		for (int i = 0; sortedEntities.size() > i; i++) {
			process(sortedEntities.get(i));
		}
		
	}

	protected void process(Entity e) {
		if (pm.has(e) && cm.has(e)) {
			PokerPosition position = pm.getSafe(e);
			PokerCardInfo cardInfo = cm.getSafe(e);
			int i = cardInfo.value <= 52 ? cardInfo.value : 52;
			float width = Math.abs(cards[i].getRegionWidth());
			float height = Math.abs(cards[i].getRegionHeight());

			// While a delay remains, the card only counts down by the frame delta and is not
			// drawn.
			if (cardInfo.delayRenderer > 0) {
				cardInfo.delayRenderer -= world.getDelta();
			} else {
				cardInfo.delayRenderer = 0;
				
				// Grows horizontally by 0.15 per frame until it reaches or passes MAX_SCALE, then
				// holds at MAX_SCALE; from 0 toward a cap of 1 it goes 0.15, 0.30 and so on.
				if (cardInfo.scaleX < cardInfo.MAX_SCALE) {
					cardInfo.scaleX += 0.15f;
				} else {
					cardInfo.scaleX = cardInfo.MAX_SCALE;
				}
				
				Color batchColor = batch.getColor();
				// Tints all three colour channels by brightness and keeps the batch's current
				// alpha.
				batch.setColor(cardInfo.brightness, cardInfo.brightness, cardInfo.brightness, batchColor.a);
				// The origin at half width and height makes scaling happen about the card's
				// centre.
				batch.draw(cards[i],
						position.x,
						position.y,
						width/2,
						height/2,
						width,
						height,
						cardInfo.scaleX,
						cardInfo.scaleY,
						0.0f);
				
				if (cardInfo.state == PokerCardInfo.State.MARK) {
					batch.draw(markRegion,
							position.x,
							position.y,
							width/2,
							height/2,
							width,
							height,
							cardInfo.scaleX,
							cardInfo.scaleY,
							0.0f);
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
		pm = world.getMapper(PokerPosition.class);
		cm = world.getMapper(PokerCardInfo.class);
		cards = new TextureAtlas.AtlasRegion[53];
		sortedEntities = new ArrayList<>();
	}
	
	@Override
	protected void inserted(Entity e) {
		// The card region array must already be filled here, and the entity must carry a
		// PokerDimension, whose size is set from the card's region.
		if (cm.has(e)) {
			PokerCardInfo card = cm.getSafe(e);
			PokerDimension dimension = e.getComponent(PokerDimension.class);
			int value = 52;
			if (card.value <= 52) {
				value = card.value;
			}
			dimension.width = Math.abs(cards[value].getRegionWidth());
			dimension.height = Math.abs(cards[value].getRegionHeight());
			
			sortedEntities.add(e);
		}
	}
	
	@Override
	protected void removed(Entity e) {
		sortedEntities.remove(e);
	}
}
