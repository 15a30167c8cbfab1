/*
 * Builds and runs the 800x480 play screen of one level: a heads-up strip with coins, lives and
 * level text, a table of cards to pick from, a side list the picked cards move into, a go button,
 * and pause, ad, gift, win and lose dialogs. The constructor creates every actor from library
 * items and slides the card list and table in. Card touches move a card between table and list
 * until the go button starts the level, after which the same touches fire shots through the
 * controller. Dialogs set the controller's paused flag, which draw checks before refreshing the
 * coin and life labels, and the win dialog saves results and unlocks the next level in stored
 * preferences.
 */
package com.galnotix.vs.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.uwsoft.editor.renderer.SceneLoader;
import com.uwsoft.editor.renderer.data.CompositeItemVO;
import com.uwsoft.editor.renderer.data.ProjectInfoVO;
import com.uwsoft.editor.renderer.resources.IResourceRetriever;
import com.uwsoft.editor.renderer.scene2d.CompositeActor;
import com.galnotix.vs.scripts.CardActorScript;
import com.galnotix.vs.scripts.ProgressBarScript;
import com.galnotix.vs.levels.LevelData;
import com.galnotix.vs.levels.LevelList;
import com.galnotix.vs.play.PlayScreen;

import java.util.Random;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

/**
 * Actors are added to the stage in a fixed order, so each actor added later draws above the
 * earlier ones. The shadow sits above the heads-up items and below the table and the dialogs.
 */
public class GameStage extends Stage {

    /**
     * Becomes true once the go button is clicked. After that, touching a card in the list fires a
     * shot instead of sending the card back to the table.
     */
    private boolean levelStarted = false;
    /**
     * Holds the number of placed cards plus one. It starts at 1 and reaches 6 when all five slots
     * are full, which is the value at which placeCard refuses more cards.
     */
    private int cardCount = 1;

    /**
     * One entry per slot in the card list. A null entry means the slot is free, and a filled entry
     * holds the position the card was given in that slot.
     */
    private Vector2[] slotPositions = new Vector2[5];
    private PlayScreen controller;
    /**
     * Read once from preferences. Any value other than VI_VN, compared without case, takes the
     * English branch of each language switch.
     */
    private String language;
    /**
     * Used only to add a random bonus to the score in the win dialog.
     */
    private Random random;

    private CompositeActor levelLabelActor;
    private CompositeActor sunActor;
    private CompositeActor lifeActor;
    private CompositeActor shadowActor;
    private CompositeActor cardListActor;
    private CompositeActor tableActor;
    private CompositeActor goButtonActor;
    private CompositeActor pauseDialogActor;
    private CompositeActor giftOkActor;
    private CompositeActor giftActor;
    private CompositeActor winDialogActor;
    private CompositeActor loseDialogActor;

    /**
     * Needs a loaded SceneLoader, whose project library must hold every item name used below.
     * Every actor is created here, and actors that must be hidden are made invisible before the
     * first frame.
     */
    public GameStage(final PlayScreen controller, SceneLoader loader) {
        // All positions in this class are in an 800x480 virtual space, so (400, 240) is the screen
        // centre whatever the window size.
        super(new FitViewport(800, 480, new OrthographicCamera(800, 480)));
        this.controller = controller;
        IResourceRetriever rm = loader.getRm();
        // Uses the same preferences store that showWinDialog later reads and writes for level
        // progress.
        Preferences prefs = Gdx.app.getPreferences("DATA_GAME");
            language = prefs.getString("LANG", "EN_EN");
        random = new Random();

        // Makes this stage receive all touches, which replaces whatever input processor was set
        // before.
        Gdx.input.setInputProcessor(this);

        ProjectInfoVO projectVO = rm.getProjectVO();
        CompositeItemVO btnBack = projectVO.libraryItems.get("btnQuit");
        CompositeActor btnBackActor = new CompositeActor(btnBack, rm);
        this.addActor(btnBackActor);
        // Places the quit button's corner 5 units in from the top-right edge. For example, a 60x40
        // button lands at (735, 435).
        btnBackActor.setPosition(800 - btnBackActor.getWidth() - 5,
                480 - btnBackActor.getHeight() - 5);
        btnBackActor.setVisible(true);
        // Returning false from touchDown opens the pause menu at once on press, without capturing
        // the rest of the touch.
        btnBackActor.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                showPauseMenu();
                return false;
            }
        });

        CompositeItemVO playProBar = projectVO.libraryItems.get("playprobar");
        CompositeActor probarActor = new CompositeActor(playProBar, rm);
        this.addActor(probarActor);
        probarActor.setPosition(400,
                480 - probarActor.getHeight());
        probarActor.setVisible(true);
        probarActor.addScript(new ProgressBarScript());

        CompositeItemVO level = projectVO.libraryItems.get("leveltexts");
        levelLabelActor = new CompositeActor(level, rm);
        this.addActor(levelLabelActor);
        levelLabelActor.setPosition(230,
                480 - levelLabelActor.getHeight() - 25);
        levelLabelActor.setVisible(true);
        ((Label) levelLabelActor.getItem("txtLevel")).setText("");

        CompositeItemVO sun = projectVO.libraryItems.get("Suns");
        sunActor = new CompositeActor(sun, rm);
        this.addActor(sunActor);
        sunActor.setPosition(0,
                480 - sunActor.getHeight());
        sunActor.setVisible(true);

        CompositeItemVO ads = projectVO.libraryItems.get("btAds");
        CompositeActor adsActor = new CompositeActor(ads, rm);
        this.addActor(adsActor);
        // Puts the ads button just right of the sun counter, with its vertical centre matched to
        // the sun's centre.
        adsActor.setPosition(sunActor.getX() + sunActor.getWidth(),
                sunActor.getY() + sunActor.getHeight() / 2 - adsActor.getHeight() / 2);
        adsActor.setOrigin(adsActor.getWidth() / 2, adsActor.getHeight() / 2);
        // Pulses forever. Each cycle grows the scale by 0.2 over 1 s with an easing curve and
        // shrinks it by 0.2 over 1.5 s, so the net change per cycle is zero and the button never
        // drifts in size.
        adsActor.addAction(forever(sequence(scaleBy(.2f, .2f, 1, Interpolation.pow2In),
                scaleBy(-0.2f, -0.2f, 1.5f))));
        adsActor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // With daily plays left, the confirm dialog is shown and can lead to an ad.
                // Otherwise only the self-closing gift dialog is shown.
                if (controller.hasDailyPlaysLeft()) {
                    showAdConfirmDialog();
                } else {
                    showGiftDialog();
                }
            }
        });

        CompositeItemVO life = projectVO.libraryItems.get("lifes");
        lifeActor = new CompositeActor(life, rm);
        this.addActor(lifeActor);
        lifeActor.setPosition(50, 400);
        lifeActor.setVisible(true);

        CompositeItemVO shadow = projectVO.libraryItems.get("shadow");
        shadowActor = new CompositeActor(shadow, rm);
        this.addActor(shadowActor);
        shadowActor.setPosition(0, 0);
        shadowActor.setVisible(true);

        CompositeItemVO listItem = projectVO.libraryItems.get("listItems");
        cardListActor = new CompositeActor(listItem, rm);
        cardListActor.setName("ListCard");
        this.addActor(cardListActor);
        // Starts fully off the left edge, at x = -width, so that showCardsIntro can slide it into
        // view.
        cardListActor.setPosition(-cardListActor.getWidth(),
                100);
        cardListActor.setVisible(false);
        showCardsIntro();

        CompositeItemVO table = projectVO.libraryItems.get("table");
        tableActor = new CompositeActor(table, rm);
        tableActor.setName("table");
        this.addActor(tableActor);
        // Starts fully above the top edge, at y = height + 480, and showTable slides it to the
        // centre.
        tableActor.setPosition(400 - tableActor.getWidth() / 2 - 30,
                tableActor.getHeight() + 480);
        tableActor.setVisible(false);
        // Must run before any card is touched. It attaches the script that placeCard and
        // returnCard read at index 0 of each card's scripts.
        setupCards();
        showTable();

        CompositeItemVO goButton = projectVO.libraryItems.get("btnGo");
        goButtonActor = new CompositeActor(goButton, rm);
        this.addActor(goButtonActor);
        // Parked just past the right edge at x = 800, and showGoButton slides it in. returnCard
        // moves it back to this same spot.
        goButtonActor.setPosition(800, 50);
        goButtonActor.setVisible(false);
        // Both language variants of the label exist in the item, and exactly one is made visible.
        switch (language.toUpperCase()) {
            case "VI_VN":
                ((Image) goButtonActor.getItem("btnGo")).setVisible(false);
                ((Image) goButtonActor.getItem("btnGo_vi")).setVisible(true);
                break;
            case "EN_EN":
            default:
                ((Image) goButtonActor.getItem("btnGo")).setVisible(true);
                ((Image) goButtonActor.getItem("btnGo_vi")).setVisible(false);
        }

        CompositeItemVO paused = projectVO.libraryItems.get("pausedg");
        pauseDialogActor = new CompositeActor(paused, rm);
        this.addActor(pauseDialogActor);
        // Dialogs start above the screen with the same formula as the table, and they slide to the
        // centre when shown.
        pauseDialogActor.setPosition(400 - pauseDialogActor.getWidth() / 2,
                pauseDialogActor.getHeight() + 480);
        pauseDialogActor.setVisible(false);

        CompositeItemVO dialogOk = projectVO.libraryItems.get("giftPopupOk");
        giftOkActor = new CompositeActor(dialogOk, rm);
        this.addActor(giftOkActor);
        // The gift dialogs do not slide. They are centred at once and only toggled visible.
        giftOkActor.setPosition(400 - giftOkActor.getWidth() / 2,
                240 - giftOkActor.getHeight() / 2);
        giftOkActor.setVisible(false);

        CompositeItemVO dialog = projectVO.libraryItems.get("giftPopup");
        giftActor = new CompositeActor(dialog, rm);
        this.addActor(giftActor);
        giftActor.setPosition(400 - giftActor.getWidth() / 2,
                240 - giftActor.getHeight() / 2);
        giftActor.setVisible(false);

        CompositeItemVO win = projectVO.libraryItems.get("windg");
        winDialogActor = new CompositeActor(win, rm);
        this.addActor(winDialogActor);
        winDialogActor.setPosition(400 - winDialogActor.getWidth() / 2,
                winDialogActor.getHeight() + 480);
        winDialogActor.setVisible(false);

        CompositeItemVO lose = projectVO.libraryItems.get("losedg");
        loseDialogActor = new CompositeActor(lose, rm);
        this.addActor(loseDialogActor);
        loseDialogActor.setPosition(400 - loseDialogActor.getWidth() / 2,
                loseDialogActor.getHeight() + 480);
        loseDialogActor.setVisible(false);
    }



    /**
     * Moves a table card into the first free slot of the list. Nothing happens when all five slots
     * are full, because cardCount is then 6.
     */
    private void placeCard(final CompositeActor card) {
        if (cardCount <= 0 || cardCount > 5)
            return;
        for (int i = 0; i < slotPositions.length; i++) {
            // Scans from slot 0, so a slot freed by returnCard is filled again before any higher
            // slot.
            if (slotPositions[i] == null) {
                cardListActor.addActor(card);
                // Stacks slots downward from the list's top. With a list height of 400 and a card
                // height of 70, slot 0 gets y = 335 and slot 1 gets y = 265.
                card.setPosition(cardListActor.getX() - 5, cardListActor.getHeight() + 5 - card.getHeight() * (i + 1));
                // Marks the slot as taken. The stored vector is not read back here; only its
                // non-null state matters.
                slotPositions[i] = new Vector2(card.getX(), card.getY());
                ((CardActorScript) card.getScripts().get(0)).cardIndex = i;
                // cardCount is checked before it is incremented, so 5 here means this is the fifth
                // card and all slots are now full.
                if (cardCount == 5)
                    showGoButton();
                cardCount++;
                break;
            }
        }
    }

    /**
     * Puts a list card back on the table at the table position captured in setupCards, frees its
     * slot, and sets the slot index to -1.
     */
    private void returnCard(final CompositeActor card) {
        tableActor.addActor(card);
        final CardActorScript script = ((CardActorScript) card.getScripts().get(0));
        // The position comes from the script, not from the slot, so the card returns to its
        // original place on the table.
        card.setPosition(script.getPosition().x, script.getPosition().y);
        slotPositions[script.cardIndex] = null;
        script.cardIndex = -1;
        cardCount--;
        // all five slots were filled before this card left: hide the go button again
        if (cardCount == 5) {
            goButtonActor.addAction(Actions.addAction(sequence(
                    moveTo(800, 50, 0.5f),
                    visible(false)
            )));
        }
    }

    /**
     * Slides the go button in from the right edge so it rests 5 units from that edge, at the same
     * height.
     */
    private void showGoButton() {
        goButtonActor.addAction(Actions.addAction(sequence(
                visible(true),
                moveTo(800 - goButtonActor.getWidth() - 5, 50, 0.5f)
        )));
        // Shown again after a card went back: the click is armed once.
        goButtonActor.clearListeners();
        // A click starts the level. The table is hidden, the button fades out over 1 s, and only
        // after that fade are the list reordered and the controller told to begin.
        goButtonActor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Set before the animations start, so card touches fire shots right away, even
                // during the fade.
                levelStarted = true;
                hideTable();
                goButtonActor.addAction(Actions.addAction(sequence(
                        fadeOut(1),
                        visible(false),
                        run(new Runnable() {
                            @Override
                            public void run() {
                                // Puts the card list one step below the shadow in draw order. The
                                // shadow is then hidden.
                                cardListActor.setZIndex(shadowActor.getZIndex() - 1);
                                shadowActor.setVisible(false);
                                // Runs last in the sequence, so the controller's start signal
                                // arrives only after the button has faded and been hidden.
                                controller.onBellTimeout();
                            }
                        })
                )));
            }
        });
    }

    /**
     * Makes the list visible and slides it from off-screen left to (5, 80) over 0.5 s.
     */
    private void showCardsIntro() {
        cardListActor.addAction(Actions.addAction(sequence(
                visible(true),
                moveTo(5, 100 - 20, 0.5f)
        )));
    }

    /**
     * Gives each card on the table's "ui" layer a script holding its index, name, starting
     * position and cost, and adds touch handling to the unlocked cards.
     */
    private void setupCards() {
        switch (language.toUpperCase()) {
            case "VI_VN":
                ((Image) tableActor.getItem("lbChon")).setVisible(false);
                ((Image) tableActor.getItem("lbChon_vi")).setVisible(true);
                break;
            case "EN_EN":
            default:
                ((Image) tableActor.getItem("lbChon")).setVisible(true);
                ((Image) tableActor.getItem("lbChon_vi")).setVisible(false);
        }
        // The layer's cards are read by index, so the script index of each card matches its order
        // in that layer.
        for (int i = 0; i < tableActor.getItemsByLayer("ui").size; i++) {
            final CompositeActor card = (CompositeActor) tableActor.getItemsByLayer("ui").get(i);
            final CardActorScript script = new CardActorScript(i, card.getName(),
                    new Vector2(card.getX(), card.getY()));
            // The cost is parsed from the text shown on the card. Text that is not a whole number
            // throws NumberFormatException here and stops the setup.
            script.cost = Integer.parseInt(((Label) card.getItem("cardtext")).getText().toString());
            card.addScript(script);
            // Locked cards get their lock image raised in z-order and get no listener, so touching
            // them does nothing.
            if (script.locked)
                card.getItem("lock").setZIndex(5);
            else
                card.addListener(new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // The card's parent decides the action. On the table, the card is placed
                        // in a slot. In the list before the level starts, it goes back to the
                        // table. In the list after the start, it fires a shot.
                        if (card.getParent() == tableActor)
                            placeCard(card);
                        else if (levelStarted) {
                            // A shot fires only when the current coins cover the card's cost, and
                            // nothing happens otherwise.
                            if (GameState.getInstance().coins >= script.cost) {
                                controller.fireBullet(card.getName(), script.cost);
                            }
                        } else
                            returnCard(card);
                        // Returning true claims the touch, so the press does not pass through to
                        // actors below the card.
                        return true;
                    }
                });
        }
    }

    /**
     * Shows the shadow at once, then slides the table down to a point 30 units left of centre over
     * 1 s.
     */
    private void showTable() {
        shadowActor.setVisible(true);
        tableActor.addAction(Actions.addAction(sequence(
                visible(true),
                moveTo(400 - tableActor.getWidth() / 2 - 30, 240 - tableActor.getHeight() / 2, 1.0f)
        )));
    }

    /**
     * Slides the table back above the screen and hides it at the end. The shadow is hidden at
     * once, without waiting for the slide.
     */
    private void hideTable() {
        tableActor.addAction(Actions.addAction(sequence(
                moveTo(400 - tableActor.getWidth() / 2 - 30, 480 + tableActor.getHeight(), 1.0f),
                visible(false)
        )));
        shadowActor.setVisible(false);
    }

    /**
     * Pauses the game and shows the confirm dialog over the shadow. Both buttons close the dialog
     * and unpause, and only OK goes on to the ad.
     */
    private void showAdConfirmDialog() {
        controller.paused = true;
        shadowActor.setVisible(true);
        giftOkActor.setVisible(true);
        // Shown at each press on the ads button: each button's click is armed once.
        giftOkActor.getItem("buttonOk").clearListeners();
        giftOkActor.getItem("buttonOk").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                giftOkActor.setVisible(false);
                shadowActor.setVisible(false);
                controller.paused = false;
                onAdConfirmed();
            }
        });
        giftOkActor.getItem("buttonCancel").clearListeners();
        giftOkActor.getItem("buttonCancel").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                giftOkActor.setVisible(false);
                shadowActor.setVisible(false);
                controller.paused = false;
            }
        });
    }

    /**
     * Passes the confirmed request to the controller, which shows the ad.
     */
    private void onAdConfirmed() {
        if (controller != null) {
            controller.offerAd();
        }
    }


    /**
     * Pauses, picks the title image for the language and slides the dialog to the centre over 1 s.
     * Each button plays a press bounce and then acts through the controller, or through
     * hidePauseMenu for continue.
     */
    private void showPauseMenu() {
        controller.paused = true;
        shadowActor.setVisible(true);
        switch (language.toUpperCase()) {
            case "VI_VN":
                ((Image) pauseDialogActor.getItem("tltPause")).setVisible(false);
                ((Image) pauseDialogActor.getItem("tltPause_vi")).setVisible(true);
                break;
            case "EN_EN":
            default:
                ((Image) pauseDialogActor.getItem("tltPause")).setVisible(true);
                ((Image) pauseDialogActor.getItem("tltPause_vi")).setVisible(false);
        }
        // The dialog slides down from its resting place above the screen, which is set in the
        // constructor and restored by hidePauseMenu.
        pauseDialogActor.addAction(Actions.addAction(sequence(
                visible(true),
                moveTo(400 - pauseDialogActor.getWidth() / 2,
                        240 - pauseDialogActor.getHeight() / 2, 1.0f)
        )));
        final Image continueButton = ((Image) pauseDialogActor.getItem("continue"));
        // Shown at each pause: each button's click is armed once.
        continueButton.clearListeners();
        continueButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                continueButton.addAction(Actions.addAction(sequence(
                        scaleBy(-0.2f, -0.2f),
                        scaleBy(.2f, .2f),
                        run(new Runnable() {
                            @Override
                            public void run() {
                                hidePauseMenu();
                            }
                        })
                )));
            }
        });
        final Image replayButton = ((Image) pauseDialogActor.getItem("replay"));
        replayButton.clearListeners();
        replayButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                replayButton.addAction(Actions.addAction(sequence(
                        scaleBy(-0.1f, -0.1f),
                        scaleBy(.1f, .1f),
                        run(new Runnable() {
                            @Override
                            public void run() {
                                controller.replayLevel();
                            }
                        })
                )));
            }
        });
        final Image menuButton = ((Image) pauseDialogActor.getItem("menu"));
        menuButton.clearListeners();
        menuButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                menuButton.addAction(Actions.addAction(sequence(
                        scaleBy(-0.1f, -0.1f),
                        scaleBy(.1f, .1f),
                        run(new Runnable() {
                            @Override
                            public void run() {
                                controller.goToLevelSelect();
                            }
                        })
                )));
            }
        });
    }

    /**
     * Pauses, shows the lose dialog with the title and score label for the language, and wires
     * replay and menu.
     */
    public void showLoseDialog() {
        controller.paused = true;
        shadowActor.setVisible(true);
        switch (language.toUpperCase()) {
            case "VI_VN":
                ((Image) loseDialogActor.getItem("tltLose")).setVisible(false);
                ((Image) loseDialogActor.getItem("tltLose_vi")).setVisible(true);
                ((Image) loseDialogActor.getItem("lbScore")).setVisible(false);
                ((Image) loseDialogActor.getItem("lbScore_vi")).setVisible(true);
                break;
            case "EN_EN":
            default:
                ((Image) loseDialogActor.getItem("tltLose")).setVisible(true);
                ((Image) loseDialogActor.getItem("tltLose_vi")).setVisible(false);
                ((Image) loseDialogActor.getItem("lbScore")).setVisible(true);
                ((Image) loseDialogActor.getItem("lbScore_vi")).setVisible(false);
        }
        // Uses the same slide from above to the centre as the pause menu.
        loseDialogActor.addAction(Actions.addAction(sequence(
                visible(true),
                moveTo(400 - loseDialogActor.getWidth() / 2,
                        240 - loseDialogActor.getHeight() / 2, 1.0f)
        )));
        final Image replayButton = ((Image) loseDialogActor.getItem("toreplay"));
        replayButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                replayButton.addAction(Actions.addAction(sequence(
                        scaleBy(-0.1f, -0.1f),
                        scaleBy(.1f, .1f),
                        run(new Runnable() {
                            @Override
                            public void run() {
                                // The banner is hidden before the replay is requested. The lose
                                // menu button skips this step.
                                controller.hideBanner();
                                controller.replayLevel();
                            }
                        })
                )));
            }
        });
        final Image menuButton = ((Image) loseDialogActor.getItem("tomenu"));
        menuButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                menuButton.addAction(Actions.addAction(sequence(
                        scaleBy(-0.1f, -0.1f),
                        scaleBy(.1f, .1f),
                        run(new Runnable() {
                            @Override
                            public void run() {
                                controller.goToLevelSelect();
                            }
                        })
                )));
            }
        });
    }

    /**
     * Sets the text as a prefix plus the given value. For example, "3" gives "Level 3" in English
     * and "Màn 3" in Vietnamese.
     */
    public void setLevelLabel(String level) {
        switch (language.toUpperCase()) {
            case "VI_VN":
                ((Label) levelLabelActor.getItem("txtLevel")).setText("Màn " + level);
                break;
            case "EN_EN":
            default:
                ((Label) levelLabelActor.getItem("txtLevel")).setText("Level " + level);
        }
    }

    /**
     * Only delegates. Actions and scripts advance in the base class.
     */
    @Override
    public void act(float delta) {
        super.act(delta);
    }

    /**
     * Pauses, stops music and plays the win sound, then shows the score with a random bonus and
     * stores this level's result before wiring the three buttons.
     */
    public void showWinDialog() {
        controller.paused = true;
        shadowActor.setVisible(true);
        switch (language.toUpperCase()) {
            case "VI_VN":
                ((Image) winDialogActor.getItem("tltWin")).setVisible(false);
                ((Image) winDialogActor.getItem("tltWin_vi")).setVisible(true);
                ((Image) winDialogActor.getItem("lbScore")).setVisible(false);
                ((Image) winDialogActor.getItem("lbScore_vi")).setVisible(true);
                break;
            case "EN_EN":
            default:
                ((Image) winDialogActor.getItem("tltWin")).setVisible(true);
                ((Image) winDialogActor.getItem("tltWin_vi")).setVisible(false);
                ((Image) winDialogActor.getItem("lbScore")).setVisible(true);
                ((Image) winDialogActor.getItem("lbScore_vi")).setVisible(false);
        }
        MusicManager.getInstance().stop();
        SoundManager.getInstance().play("Win");
        winDialogActor.addAction(Actions.addAction(sequence(
                visible(true),
                moveTo(400 - winDialogActor.getWidth() / 2,
                        240 - winDialogActor.getHeight() / 2, 1.0f)
        )));
        Label score = ((Label) winDialogActor.getItem("score"));
        // The bonus is in the range 0 to 199 inclusive. A stored score of 1000 can therefore show
        // and save any value from 1000 to 1199.
        int bonus = random.nextInt(200);
        int value = GameState.getInstance().score + bonus;
        score.setText("" + value);

        // From level 130 on, nothing is saved, and the controller is sent straight to level select
        // while the dialog animates.
        if (GameState.getInstance().level >= 130) {
            controller.goToLevelSelect();
        } else {
            Preferences pre = Gdx.app.getPreferences("DATA_GAME");
            Json json = new Json();
            // The saved progress is a JSON list of levels that have been opened. Level n is stored
            // at index n - 1.
            LevelList listLevel = json.fromJson(LevelList.class, pre.getString("LEVEL_OPEN", ""));
            // Overwrites the saved coins and score of this level, even when a better result was
            // saved earlier.
            listLevel.getLevels().get(GameState.getInstance().level - 1).setSun(GameState.getInstance().coins);
            listLevel.getLevels().get(GameState.getInstance().level - 1).setScore(value);

            // unlock the next level when the last opened one was just won
            if (GameState.getInstance().level == listLevel.getLevels().size()) {
                // Example: winning level 3 while the list holds 3 entries appends level 4. Winning
                // level 2 with 5 entries adds nothing.
                listLevel.getLevels().add(new LevelData(GameState.getInstance().level + 1));
            }
            // The write is committed by flush, so the new progress survives a restart.
            pre.putString("LEVEL_OPEN", json.toJson(listLevel));
            pre.flush();
        }

        final Image menuButton = (Image) winDialogActor.getItem("menu");
        menuButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                menuButton.addAction(Actions.addAction(sequence(
                        scaleBy(-0.2f, -0.2f),
                        scaleBy(.2f, .2f),
                        run(new Runnable() {
                            @Override
                            public void run() {
                                controller.goToLevelSelect();
                            }
                        })
                )));
            }
        });
        final Image nextButton = (Image) winDialogActor.getItem("next");
        nextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                nextButton.addAction(Actions.addAction(sequence(
                        scaleBy(-0.1f, -0.1f),
                        scaleBy(.1f, .1f),
                        run(new Runnable() {
                            @Override
                            public void run() {
                                controller.nextLevel();
                            }
                        })
                )));
            }
        });
        final Image replayButton = (Image) winDialogActor.getItem("replay");
        replayButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                replayButton.addAction(Actions.addAction(sequence(
                        scaleBy(-0.1f, -0.1f),
                        scaleBy(.1f, .1f),
                        run(new Runnable() {
                            @Override
                            public void run() {
                                controller.replayLevel();
                            }
                        })
                )));
            }
        });
    }

    /**
     * Slides the dialog back above the screen over 1 s and hides it and the shadow only at the end
     * of the slide.
     */
    public void hidePauseMenu() {
        pauseDialogActor.addAction(Actions.addAction(sequence(
                moveTo(400 - pauseDialogActor.getWidth() / 2,
                        480 + pauseDialogActor.getHeight(), 1.0f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        pauseDialogActor.setVisible(false);
                        shadowActor.setVisible(false);
                    }
                })
        )));
        // Unpauses at once, before the slide ends, so the game resumes while the dialog is still
        // moving away.
        controller.paused = false;
    }

    /**
     * Pauses and shows the gift dialog, which closes itself after about 3 s and unpauses.
     */
    public void showGiftDialog() {
        controller.paused = true;
        shadowActor.setVisible(true);
        giftActor.setVisible(true);
        // The origin is set in local units, so it is half a unit from the corner, not the centre
        // of the dialog.
        giftActor.setOrigin(.5f, .5f);
        // scaleBy with no duration is instant, so the grow and shrink cancel each other within a
        // frame. The visible wait comes only from the 3 s delay.
        giftActor.addAction(sequence(
                Actions.scaleBy(.05f, .05f),
                sequence(Actions.scaleBy(-.05f, -.05f), Actions.delay(3), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        giftActor.setVisible(false);
                        shadowActor.setVisible(false);
                        controller.paused = false;
                    }
                }))));
    }

    /**
     * Refreshes the coin and life labels before drawing, but only when the controller reports
     * timeUp and the game is not paused. While paused, the labels keep their last values.
     */
    @Override
    public void draw() {
        if (controller.timeUp) {
            if (!controller.paused) {
                ((Label) sunActor.getItem("txtSun")).setText("" + GameState.getInstance().coins);
                ((Label) lifeActor.getItem("txtLife")).setText("x" + GameState.getInstance().lives);
            }
        }
        super.draw();
    }
}
