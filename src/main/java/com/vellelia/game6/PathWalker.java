/*
 * Moves one walker between the x positions in game.lanePositions, checks it against red balls and
 * against the flares of its own stage, and draws it with an aura that shows its state. update
 * first steps posX toward the neighbouring waypoint picked by the sign of velocity, then runs the
 * collision passes, which set charged, activeCount and hitCount; render reads those fields to pick
 * colours and renderer. Grabbing targetStars flares charges the walker, and a charged walker
 * spends the charge to destroy a red ball it touches. Both collision passes reuse the shared
 * scratch vector GameScreen.tmpVector2.
 */
package com.vellelia.game6;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

/**
 * Game objects
 */
final class PathWalker {

    final GameScreen game;

    int pathIndex;
    /**
     * The sign of velocity picks the next waypoint; posX moves by velocity * speed * delta per
     * step, and while velocity is non-zero speed falls by speedDecay per second.
     */
    float velocity, speed, posX, posY, speedDecay;
    boolean moving;
    float radius;
    float range;

    /**
     * Index of the screen this walker belongs to; it selects its flare list in game.flares and
     * whether render draws it at all.
     */
    int stage;

    /**
     * activeCount counts grabbed flares still orbiting the walker, hitCount counts grabs toward
     * the next charge, and nearbyCount here only chooses the green aura in render.
     */
    int nearbyCount, activeCount, hitCount;
    boolean charged;


    float elapsed;

    /*
        Renderers
     */
    Halo renderer, altRenderer;


    PathWalker(GameScreen game) {
        this.game = game;
        this.pathIndex = 0;
        this.moving = false;
        this.nearbyCount = this.activeCount = this.hitCount = 0;
        this.charged = false;
        this.range = 1440f;
    }

    /*
        Render path walker
     */
    final void render() {
        // Only the walker whose stage matches the shown screen is drawn.
        if (this.stage == this.game.screenIndex) {
            float x, y;
            if (this.game.screenIndex == 0) {
                x = this.posX;
                y = this.posY;
            } else {
                // Any screen but 0 is drawn rotated half a turn about (600, 960), so a walker at
                // (200, 300) appears at (1000, 1620).
                x = 1200f - this.posX;
                y = 1920f - this.posY;
            }

            // Aura priority is charged first, then orbiting flares (yellow, widest), then
            // nearbyCount (green), else pale blue.
            if (!this.charged) {
                if (this.activeCount > 0) {
                    // Draw aura
                    GameApp.spriteBatch.setColor(1f, 1f, 0.3f, 0.35f);
                    // Each square grows by a fixed margin and is shifted back by half of it, so it
                    // stays centred; with radius 40 this one is 270 wide starting at x - 135. The
                    // next flare uses the negated angle, giving a counter-rotating pair.
                    GameScreen.drawRegion(Assets.flare, x - this.radius - 95f, y - this.radius - 95f, this.radius * 2f + 190f, this.radius * 2f + 190f, this.renderer.angle);
                    GameScreen.drawRegion(Assets.flare, x - this.radius - 100f, y - this.radius - 100f, this.radius * 2f + 200f, this.radius * 2f + 200f, -this.renderer.angle);
                    GameApp.spriteBatch.setColor(1f, 1f, 0.3f, 0.65f);
                    GameApp.drawRegion(Assets.whiteCircle1, x - this.radius - 15f, y - this.radius - 15f, this.radius * 2f + 30f, this.radius * 2f + 30f);
                } else if (this.nearbyCount > 0) {
                    // Draw aura
                    GameApp.spriteBatch.setColor(0.3f, 1f, 0.3f, 0.35f);
                    GameScreen.drawRegion(Assets.flare, x - this.radius - 65f, y - this.radius - 65f, this.radius * 2f + 130f, this.radius * 2f + 130f, this.renderer.angle);
                    GameScreen.drawRegion(Assets.flare, x - this.radius - 70f, y - this.radius - 70f, this.radius * 2f + 140f, this.radius * 2f + 140f, -this.renderer.angle);
                    GameApp.spriteBatch.setColor(0.3f, 1f, 0.3f, 0.65f);
                    GameApp.drawRegion(Assets.whiteCircle1, x - this.radius - 5f, y - this.radius - 5f, this.radius * 2f + 10f, this.radius * 2f + 10f);
                } else {
                    // Draw aura
                    GameApp.spriteBatch.setColor(0.8f, 0.8f, 1f, 0.35f);
                    // Rotate it around the path walker
                    GameScreen.drawRegion(Assets.flare, x - this.radius - 60f, y - this.radius - 60f, this.radius * 2f + 120f, this.radius * 2f + 120f, this.renderer.angle);
                    GameScreen.drawRegion(Assets.flare, x - this.radius - 65f, y - this.radius - 65f, this.radius * 2f + 130f, this.radius * 2f + 130f, -this.renderer.angle);

                    // Draw dancing blue orb
                    GameApp.spriteBatch.setColor(1f, 1f, 1f, 0.95f);
                    GameApp.drawRegion(Assets.whiteCircle1, x - this.radius, y - this.radius, this.radius * 2f, this.radius * 2f);
                }
                // An uncharged walker is drawn with renderer style 0; a charged one uses
                // altRenderer style 2 after its aura.
                this.renderer.draw(0, x, y, radius);
            } else {
                // Draw aura
                GameApp.spriteBatch.setColor(1f, 1f, 0.8f, 0.35f);
                // Rotate it around the path walker
                GameScreen.drawRegion(Assets.flare, x - this.radius - 45f, y - this.radius - 45f, this.radius * 2f + 90f, this.radius * 2f + 90f, this.renderer.angle);
                GameScreen.drawRegion(Assets.flare, x - this.radius - 50f, y - this.radius - 50f, this.radius * 2f + 100f, this.radius * 2f + 100f, -this.renderer.angle);

                // Draw dancing yellow orb
                this.altRenderer.draw(2, x, y, radius);
            }

        }
    }

    /*
        Update path walker
     */
    final boolean update(float delta) {

        // -> Update path walker
        if (this.speed > 0f) {
            // * Moving?
            if (this.velocity > 0f && this.pathIndex < this.game.wayCount - 1) {
                // Moves right only while short of the next lane position.
                if (this.posX < this.game.lanePositions[this.pathIndex + 1]) {
                    this.posX += this.velocity * this.speed * delta;
                    this.moving = true;
                } else {
                    // Reached waypoint
                    this.posX = this.game.lanePositions[++this.pathIndex];
                    // On arrival posX is snapped to the waypoint and pathIndex advanced; zero
                    // velocity then makes the block below set speed to 0, so one push carries the
                    // walker at most one waypoint. Example: lanes [100, 300, 500], pathIndex 0,
                    // posX reaching 300 gives pathIndex 1 and speed 0.
                    this.velocity = 0f;
                    this.moving = false;
                }
            } else if (this.velocity < 0f && this.pathIndex > 0) {
                if (this.posX > this.game.lanePositions[this.pathIndex - 1]) {
                    this.posX += this.velocity * this.speed * delta;
                    this.moving = true;
                } else {
                    // Reached waypoint
                    this.posX = this.game.lanePositions[--this.pathIndex];
                    this.velocity = 0f;
                    this.moving = false;
                }
            } else {
                // Zero velocity, or no neighbour in the chosen direction at either end of the lane
                // list, stops the walker.
                this.velocity = 0f;
                this.moving = false;
            }

            // * Moving or slowing down?
            if (this.velocity != 0f) {
                this.posX += this.velocity * this.speed * delta;
                // Decay runs only while speed is above 10, so speed does not fall far below that
                // value before the walker reaches its waypoint.
                if (this.speed > 10f) {
                    this.speed -= this.speedDecay * delta;
                }

                // Is stopped?
            } else {
                // Zero speed makes the following frames take the snapping branch below.
                this.speed = 0f;
            }
        } else {
            // At rest the walker is held exactly on its current waypoint.
            this.posX = this.game.lanePositions[this.pathIndex];
        }

        // Update renderer
        this.renderer.update(delta, this.posX, this.posY);

        /*
            Is hit by a red ball?
         */
        for (int n = 0, len = this.game.redBalls.size(); n < len; n++) {
            Target redBall = this.game.redBalls.get(n);
            GameScreen.tmpVector2.set(redBall.x, redBall.y).sub(this.posX, this.posY);
            // Comparing squared distances avoids a square root: radii 40 and 30 at distance 60
            // give 3600 < 4900, a hit.
            if (GameScreen.tmpVector2.len2() < (redBall.radius + this.radius) * (redBall.radius + this.radius)) {
                Assets.playBang();
                // A charged walker destroys the red ball and loses its charge. An uncharged one
                // returns true at once, and the rest of the red balls and flares go unchecked this
                // frame.
                if (this.charged) {

                    this.game.endEffect = new SpriteEffect(this.game);
                    this.game.endEffect.sprite.setTexture(Assets.electroExplTexture);
                    this.game.endEffect.duration = 0.8f;
                    // Sixteen frames across 0.8 seconds gives 0.05 seconds per frame.
                    this.game.endEffect.animation = new Animation<TextureRegion>(this.game.endEffect.duration / 16f, this.game.sparkFrames);
                    this.game.endEffect.red = 1f;
                    this.game.endEffect.green = 0.85f;
                    this.game.endEffect.blue = 0.55f;
                    this.game.endEffect.alpha = 0.95f;
                    this.game.endEffect.alphaRate = 0.35f;
                    this.game.endEffect.sprite.setSize(1600f, 1600f);
                    this.game.endEffect.sprite.setOriginCenter();
                    // Flipped placement applies only when splitScreen is set and the walker is
                    // not on stage 0.
                    if (!SaveData.splitScreen) {
                        this.game.endEffect.sprite.setCenter(redBall.x, redBall.y);
                    } else {
                        // Flip - match upside down starfield
                        if (this.stage == 0) {
                            this.game.endEffect.sprite.setCenter(redBall.x, redBall.y);
                        } else {
                            this.game.endEffect.sprite.setCenter(1200f - redBall.x, 1920f - redBall.y);
                        }
                    }
                    // Remove the red ball
                    redBall.spawn(redBall.type);
                    // The ball has just been respawned with its own type; the charge is spent and
                    // the orb colours return to the uncharged blue set.
                    this.charged = false;
                    this.renderer.orb.startColor.set(120 / 255f, 120 / 255f, 225 / 255f, 1f);
                    this.renderer.orb.colorSpread.set(110 / 255f, 110 / 255f, 30 / 255f, 0.2f);
                    this.renderer.orb.endColor.set(0f, 0f, 0.2f, 0.1f);
                } else {
                    // true tells the caller the uncharged walker was struck.
                    return true;
                }
            }
        }

        /*
            Is hit or sparkle near flare?
         */
        ArrayList<Target> flares = this.game.flares.get(this.stage);
        // Only flares on this walker's own stage are tested.
        for (int n = 0, len = flares.size(); n < len; n++) {
            Target flare = flares.get(n);
            if (!flare.hit) {
                // A charged walker grabs no new flares, but ones already grabbed keep orbiting in
                // the else branch.
                if (!this.charged) {
                    GameScreen.tmpVector2.set(flare.x, flare.y).sub(this.posX, this.posY);
                    if (GameScreen.tmpVector2.len2() < (flare.radius + this.radius) * (flare.radius + this.radius)) {
                        Assets.playGrabStar();
                        flare.hit = true;
                        this.activeCount++;
                        this.hitCount++;
                        if (this.hitCount >= this.game.targetStars) {
                            // Subtracting keeps any overflow: with targetStars 5, hitCount going
                            // from 4 to 5 becomes 0 and charges the walker.
                            this.hitCount -= this.game.targetStars;
                            this.charged = true;
                            this.renderer.orb.startColor.set(220 / 255f, 220 / 255f, 120 / 255f, 1f);
                            this.renderer.orb.colorSpread.set(30 / 255f, 33 / 255f, 30 / 255f, 0.2f);
                            this.renderer.orb.endColor.set(0.1f, 0.1f, 0.0f, 0.1f);
                            Assets.playImmortal();
                        }
                    }
                }
            } else {
                GameScreen.tmpVector2.set(flare.x, flare.y).sub(this.posX, this.posY);

                // A grabbed flare shrinks by 50 units per second.
                flare.radius -= 50f * delta;
                if (flare.radius > 0f) {
                    float dist = GameScreen.tmpVector2.len();
                    // The flare keeps its bearing from the walker but is set at distance
                    // flare.radius + radius - 45; with radius 40, flare radius 30 and distance
                    // 100, scale 0.25 places it 25 away, and it is drawn inward as it shrinks.
                    float scale = (flare.radius + this.radius - 45f) / dist;
                    GameScreen.tmpVector2.scl(scale);
                    flare.x = this.posX + GameScreen.tmpVector2.x;
                    flare.y = this.posY + GameScreen.tmpVector2.y;
                } else {
                    // Once shrunk away the flare is respawned through spawn(3) and leaves the
                    // orbiting count, which can drop the yellow aura in render.
                    flare.spawn(3);
                    activeCount--;
                }
            }
        }
        // false means no uncharged red-ball hit this frame.
        return false;
    }
}
