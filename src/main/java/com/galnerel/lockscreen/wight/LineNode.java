package com.galnerel.lockscreen.wight;

/**
 * Position and radius of one node drawn by the owning LineView.
 */
class LineNode {

    float posX;

    float posY;

    float radius;

    final LineView lineView;

    LineNode(LineView lineView) {
        this.lineView = lineView;
    }
}
