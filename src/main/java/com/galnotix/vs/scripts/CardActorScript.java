/*
 * Actor script for a card. The constructor decides once whether the card is locked, from its name
 * and the highest level reached in GameState, and act() dims the card when the player cannot pay
 * its cost. init() must run before act() has any effect, since it fetches the "img" and "lock"
 * images from the composite actor.
 */
package com.galnotix.vs.scripts;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galnotix.vs.game.GameState;
import com.uwsoft.editor.renderer.scene2d.CompositeActor;
import com.uwsoft.editor.renderer.scripts.IActorScript;

public class CardActorScript implements IActorScript {

    private Image image;
    private Image lockImage;
    /**
     * cost stays 0 unless assigned from outside; a cost of 0 never dims the card while coins are
     * not negative.
     */
    public int cost;
    private CompositeActor actor;
    public boolean locked = true;

    private Vector2 position;
    public int cardIndex;
    private String cardName;

    public CardActorScript(int index, String name, Vector2 vec2) {

        cardIndex = index;
        position = vec2;
        cardName = name;
        // Lock state is read from GameState only here, so a later level gain does not change an
        // existing card. Cards 1 to 5 are open, and each later card opens once highestLevel is
        // strictly above its threshold. With highestLevel 10, card6 to card8 are open (10 > 9) and
        // card9 stays locked, since it needs more than 10.
        switch (cardName) {
            case "card1":
            case "card2":
            case "card3":
            case "card4":
            case "card5":
                locked = false;
                break;
            case "card6":
                locked = GameState.getInstance().highestLevel > 5 ? false : true;
                break;
            case "card7":
                locked = GameState.getInstance().highestLevel > 7 ? false : true;
                break;
            case "card8":
                locked = GameState.getInstance().highestLevel > 9 ? false : true;
                break;
            case "card9":
                locked = GameState.getInstance().highestLevel > 10 ? false : true;
                break;
            case "card10":
                locked = GameState.getInstance().highestLevel > 12 ? false : true;
                break;
            case "card11":
                locked = GameState.getInstance().highestLevel > 14 ? false : true;
                break;
            case "card12":
                locked = GameState.getInstance().highestLevel > 20 ? false : true;
                break;
            case "card13":
                locked = GameState.getInstance().highestLevel > 22 ? false : true;
                break;
            case "card14":
                locked = GameState.getInstance().highestLevel > 26 ? false : true;
                break;
            case "card15":
                locked = GameState.getInstance().highestLevel > 36 ? false : true;
                break;
            case "card16":
                locked = GameState.getInstance().highestLevel > 40 ? false : true;
                break;
            case "card17":
                locked = GameState.getInstance().highestLevel > 42 ? false : true;
                break;
            case "card18":
                locked = GameState.getInstance().highestLevel > 44 ? false : true;
                break;
            case "card19":
                locked = GameState.getInstance().highestLevel > 45 ? false : true;
                break;
            case "card20":
                locked = GameState.getInstance().highestLevel > 58 ? false : true;
                break;
            // Any other name ends locked whatever the level, because the second assignment
            // overrides the first.
            default:
                locked = GameState.getInstance().highestLevel > 60 ? false : true;
                locked = true;
                break;
        }
    }

    /**
     * Returns the same Vector2 instance that was passed to the constructor.
     */
    public Vector2 getPosition() {
        return position;
    }

    /**
     * Does nothing until init() has set the images. With fewer coins than the card's cost, both
     * images are drawn at half alpha.
     */
    @Override
    public void act(float delta) {
        if (image != null) {
            // For example, with cost 50 and 30 coins, both images drop to alpha 0.5.
            if (GameState.getInstance().coins >= cost) {
                image.getColor().a = 1f;
                lockImage.getColor().a = 1f;
            } else {
                image.getColor().a = 0.5f;
                lockImage.getColor().a = 0.5f;
            }

            // A card whose actor sits in the actor named "table" is always at full alpha,
            // overriding the coin check above.
            if (actor.getParent().getName().equals("table")) {
                image.getColor().a = 1f;
                lockImage.getColor().a = 1f;
            }
        }

    }

    @Override
    public void dispose() {

    }

    @Override
    public void init(CompositeActor item) {
        // Both items are cast to Image, so the names must refer to Image items in the composite.
        image = (Image) item.getItem("img");
        lockImage = (Image) item.getItem("lock");
        actor = item;
    }
}
