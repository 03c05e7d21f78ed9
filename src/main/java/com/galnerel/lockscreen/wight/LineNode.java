package com.galnerel.lockscreen.wight;

/**
 * Position and scale of one node drawn by the owning LineView.
 */
class LineNode {

    float posX;

    float posY;

    float scale;

    final LineView lineView;

    LineNode(LineView lineView) {
        this.lineView = lineView;
    }
}
