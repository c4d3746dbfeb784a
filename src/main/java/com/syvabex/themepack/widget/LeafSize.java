/*
 * Three leaf sizes, which LeafFactory picks with equal probability.
 */
package com.syvabex.themepack.widget;

/**
 * 落叶大小
 */
enum LeafSize {
    LITTLE, MIDDLE, BIG;
}
