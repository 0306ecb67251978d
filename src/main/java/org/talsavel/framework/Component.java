/*
 * A screen-sized base that owns a command bar and can slide into place. paint applies any slide
 * offset, lets the subclass draw through paintContent, and then paints the bar last so that it
 * covers the content. handleKey offers each key to the bar first and passes it to onKey only when
 * the bar does not claim it. Subclasses add behaviour by overriding the empty hook methods.
 */
package org.talsavel.framework;

import unnamed.CommandBar;
import unnamed.Event;
import unnamed.Listener;

public class Component implements Listener {
    protected int width;
    protected int height;
    private CommandBar layer;
    private boolean sliding = false;
    private int slideDirection = -1;
    private int slideOffsetX = 0;
    private int slideOffsetY = 0;
    /**
     * Time of the last halving step. It is not reset by startSlide, so the first step after a
     * slide starts can come on the very next paint.
     */
    private long lastSlideTime;

    public Component(int width, int height) {
        this.width = width;
        this.height = height;
        this.layer = new CommandBar();
        // Needs GameLoop to have an active context already, so components must be built after the
        // loop is set up.
        this.layer.getStyle().setNormalFont(GameLoop.getInstance().getActiveContext().getCurrentFont());
        this.layer.getStyle().setPadding(0, 3, 3, 3);
        this.layer.addListener(this);
    }

    public void update() {
    }

    /**
     * Runs on the loop thread when this becomes the current scene.
     */
    public void activate() {
    }

    public void collectGarbage() {
        System.gc();
    }

    public void release() {
    }

    protected final void paint(Painter g) {
        if (this.sliding) {
            // halve the slide offset every 50 ms until it reaches zero
            if (System.currentTimeMillis() - this.lastSlideTime > 50L) {
                // Directions 0 and 1 slide along X; any other value decays Y.
                if (this.slideDirection == 0 || this.slideDirection == 1) {
                    // Integer halving decays the offset, e.g. 240, 120, 60, 30, 15, 8, 4, 2, 1;
                    // then 1/2 is 0, so it snaps to 0 and sliding ends. Negative offsets shrink
                    // toward 0 the same way.
                    if (this.slideOffsetX / 2 == 0) {
                        this.slideOffsetX = 0;
                        this.sliding = false;
                    } else {
                        this.slideOffsetX -= this.slideOffsetX / 2;
                    }
                } else if (this.slideOffsetY / 2 == 0) {
                    this.slideOffsetY = 0;
                    this.sliding = false;
                } else {
                    this.slideOffsetY -= this.slideOffsetY / 2;
                }
                this.lastSlideTime = System.currentTimeMillis();
            }
            // Shifts the whole component, content and bar alike, by the current offset.
            g.translate(this.slideOffsetX, this.slideOffsetY);
        }
        this.paintContent(g);
        this.layer.paint(g);
    }

    protected final void handleKey(int keyCode) {
        // A key the bar consumes never reaches onKey.
        if (this.layer.onKeyPressed(keyCode)) return;
        this.onKey(keyCode);
    }

    public void onKey(int keyCode) {
    }

    public void paintContent(Painter g) {
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    public final CommandBar getLayer() {
        return this.layer;
    }

    /**
     * Changes the size that startSlide reads, so a resize before a slide changes the slide
     * distance.
     */
    protected final void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void onEvent(Event evt) {
    }

    /**
     * Direction 0/1 starts a full width left/right, 2/3 a full height up/down; other values set
     * sliding without any offset.
     */
    public final void startSlide(int direction) {
        this.slideDirection = direction;
        this.sliding = true;
        switch (this.slideDirection) {
            case 0: {
                this.slideOffsetX = -this.width;
                break;
            }
            case 1: {
                this.slideOffsetX = this.width;
                break;
            }
            case 2: {
                this.slideOffsetY = -this.height;
                break;
            }
            case 3: {
                this.slideOffsetY = this.height;
            }
        }
    }
}
