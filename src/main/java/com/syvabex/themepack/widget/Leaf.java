/*
 * Mutable state of one falling leaf tied to its LeafLoadingView; LeafFactory sets size, rotation
 * and start time.
 */
package com.syvabex.themepack.widget;

/**
 * 落叶
 * 
 */
class Leaf {
    final LeafLoadingView view;

    LeafSize size;

    float positionX;

    float positionY;

    int rotation;

    int rotationDirection;

    long startTime;

    Leaf(LeafLoadingView v) {
        view = v;
    }
}
