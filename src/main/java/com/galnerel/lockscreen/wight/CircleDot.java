package com.galnerel.lockscreen.wight;

/**
 * Position and scale of one dot drawn by the owning CircleView.
 */
class CircleDot {

    final CircleView circleView;

    public float scale;

    public float posX;

    public float posY;

    CircleDot(CircleView circleView) {
        this.circleView = circleView;
    }

}
