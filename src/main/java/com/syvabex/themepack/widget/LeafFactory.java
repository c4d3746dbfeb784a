/*
 * Creates leaves with a random size, starting angle and spin direction. Each call pushes the
 * shared start offset on the owning LeafLoadingView further back. Because that offset only grows,
 * leaves created one after another get start times spread further into the past.
 */
package com.syvabex.themepack.widget;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * 工厂类，用于生成落叶
 * 
 */
class LeafFactory {
    final LeafLoadingView view;

    Random random;

    LeafFactory(LeafLoadingView v) {
        view = v;
        random = new Random();
    }

    /**
     * 生成单个落叶
     * 
     * @return 新的落叶实例
     */
    public Leaf createLeaf() {
        Leaf leaf = new Leaf(view);
        // nextInt(3) yields 0 to 2: 1 gives LITTLE, 2 gives BIG and 0 falls to MIDDLE, each with
        // equal chance.
        int randomSize = random.nextInt(3);
        LeafSize size;
        switch (randomSize) {
            case 1:
                size = LeafSize.LITTLE;
                break;
            case 2:
                size = LeafSize.BIG;
                break;
            default:
                size = LeafSize.MIDDLE;
        }
        leaf.size = size;
        leaf.rotation = random.nextInt(360);
        // 0 or 1, picking one of two spin directions.
        leaf.rotationDirection = random.nextInt(2);
        // A float time of zero or less becomes 1000, because nextInt below needs a positive bound.
        view.leafFloatTime = view.leafFloatTime <= 0 ? 1000 : view.leafFloatTime;
        // With a float time of 1000 the offset grows by 0 to 1999 per leaf, so the eighth leaf's
        // startTime can lie up to about 16 seconds before now.
        view.leafStartOffset += random.nextInt(((int)(view.leafFloatTime * 2)));
        leaf.startTime = System.currentTimeMillis() - view.leafStartOffset;
        return leaf;
    }

    /**
     * 生成默认数量（8个）的落叶
     * 
     * @return 落叶实例列表
     */
    public List<Leaf> createDefaultLeaves() {
        return createLeaves(8);
    }

    /**
     * 按给定数量生成落叶
     * 
     * @param size 给定数量
     * @return 落叶实例列表
     */
    public List<Leaf> createLeaves(int size) {
        List<Leaf> leaves = new LinkedList<>();
        for (int i = 0; i < size; i++) {
            leaves.add(createLeaf());
        }
        return leaves;
    }
}
