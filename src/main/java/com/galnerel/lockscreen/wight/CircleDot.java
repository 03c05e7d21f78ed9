package com.galnerel.lockscreen.wight;

/**
 * Position and radius of one dot drawn by the owning CircleView.
 */
class CircleDot {

    final CircleView circleView;

    public float radius;

    public float posX;

    public float posY;

    CircleDot(CircleView circleView) {
        this.circleView = circleView;
    }

}
