package com.elneren.algorithm;

import org.junit.Assert;
import org.junit.jupiter.api.Test;

/**
 * Eviction rules of the three caches at a small capacity, each through IAlgoCache.
 */
public class AlgoCacheImplTest {

    @Test
    public void lruEvictsFirstKeyPutAtCapacity() {
        IAlgoCache<Integer, String> cache = new LRUAlgoCacheImpl<>(2);
        Assert.assertNull(cache.putElement(1, "a"));
        Assert.assertNull(cache.putElement(2, "b"));
        Assert.assertEquals("c", cache.putElement(3, "c"));
        Assert.assertNull(cache.getElement(1));
        Assert.assertEquals("b", cache.getElement(2));
        Assert.assertEquals("c", cache.getElement(3));
    }

    @Test
    public void lruRemoveFreesPlaceAndAbsentKeyChangesNothing() {
        IAlgoCache<Integer, String> cache = new LRUAlgoCacheImpl<>(2);
        cache.putElement(1, "a");
        cache.putElement(2, "b");
        cache.removeElement(1);
        Assert.assertNull(cache.putElement(3, "c"));
        cache.removeElement(9);
        Assert.assertEquals("d", cache.putElement(4, "d"));
        Assert.assertNull(cache.getElement(2));
    }

    @Test
    public void lruPutOfHeldKeyKeepsStoredValue() {
        IAlgoCache<Integer, String> cache = new LRUAlgoCacheImpl<>(2);
        cache.putElement(1, "a");
        Assert.assertNull(cache.putElement(1, "x"));
        Assert.assertEquals("a", cache.getElement(1));
    }

    @Test
    public void lruReadKeyIsNotEvicted() {
        IAlgoCache<Integer, String> cache = new LRUAlgoCacheImpl<>(3);
        cache.putElement(1, "a");
        cache.putElement(2, "b");
        cache.putElement(3, "c");
        cache.getElement(1);
        Assert.assertEquals("d", cache.putElement(4, "d"));
        Assert.assertNull(cache.getElement(2));
        Assert.assertEquals("a", cache.getElement(1));
        Assert.assertEquals("c", cache.getElement(3));
    }

    @Test
    public void nruReadKeySurvivesOverflow() {
        IAlgoCache<Integer, String> cache = new NRUAlgoCacheImpl<>(2);
        cache.putElement(1, "a");
        cache.putElement(2, "b");
        cache.getElement(1);
        Assert.assertEquals("c", cache.putElement(3, "c"));
        Assert.assertNull(cache.getElement(2));
        Assert.assertEquals("a", cache.getElement(1));
    }

    @Test
    public void nruKeyPutAfterEvictionIsNextEvictedUnlessRead() {
        IAlgoCache<Integer, String> unread = new NRUAlgoCacheImpl<>(2);
        unread.putElement(1, "a");
        unread.putElement(2, "b");
        unread.putElement(3, "c");
        Assert.assertEquals("d", unread.putElement(4, "d"));
        Assert.assertNull(unread.getElement(3));
        Assert.assertEquals("b", unread.getElement(2));

        IAlgoCache<Integer, String> read = new NRUAlgoCacheImpl<>(2);
        read.putElement(1, "a");
        read.putElement(2, "b");
        read.putElement(3, "c");
        read.getElement(3);
        read.putElement(4, "d");
        Assert.assertNull(read.getElement(2));
        Assert.assertEquals("c", read.getElement(3));
    }

    @Test
    public void nruAgeingPassClearsEveryReferenceBit() {
        NRUAlgoCacheImpl<Integer, String> cache = new NRUAlgoCacheImpl<>(3);
        cache.putElement(1, "a");
        cache.putElement(2, "b");
        cache.putElement(3, "c");
        cache.putElement(4, "d");
        cache.getElement(4);
        cache.putElement(5, "e");
        cache.getElement(5);
        cache.changeRefBitToZero();
        cache.putElement(6, "f");
        cache.putElement(7, "g");
        Assert.assertNull(cache.getElement(4));
        Assert.assertNull(cache.getElement(5));
        Assert.assertEquals("c", cache.getElement(3));
        Assert.assertEquals("f", cache.getElement(6));
        Assert.assertEquals("g", cache.getElement(7));
    }

    @Test
    public void nruClockTickAgesReadKey() throws InterruptedException {
        NRUAlgoCacheImpl<Integer, String> cache = new NRUAlgoCacheImpl<>(2);
        cache.putElement(1, "a");
        cache.putElement(2, "b");
        cache.putElement(3, "c");
        cache.getElement(3);
        cache.clockTick();
        Thread.sleep(1500);
        cache.putElement(4, "d");
        Assert.assertNull(cache.getElement(3));
        Assert.assertEquals("b", cache.getElement(2));
    }

    @Test
    public void nruRemoveFreesPlace() {
        IAlgoCache<Integer, String> cache = new NRUAlgoCacheImpl<>(2);
        cache.putElement(1, "a");
        cache.putElement(2, "b");
        cache.removeElement(1);
        Assert.assertNull(cache.getElement(1));
        Assert.assertNull(cache.putElement(3, "c"));
    }

    @Test
    public void randomEvictsExactlyOneOldKey() {
        IAlgoCache<Integer, String> cache = new RandomAlgoCacheImpl<>(3);
        cache.putElement(1, "a");
        cache.putElement(2, "b");
        cache.putElement(3, "c");
        Assert.assertEquals("d", cache.putElement(4, "d"));
        Assert.assertEquals("d", cache.getElement(4));
        int held = 0;
        for(int key = 1; key <= 3; key++){
            if(cache.getElement(key) != null){
                held++;
            }
        }
        Assert.assertEquals(2, held);
    }

    @Test
    public void randomRemoveFreesPlace() {
        IAlgoCache<Integer, String> cache = new RandomAlgoCacheImpl<>(2);
        cache.putElement(1, "a");
        cache.putElement(2, "b");
        cache.removeElement(1);
        Assert.assertNull(cache.getElement(1));
        Assert.assertNull(cache.putElement(3, "c"));
    }
}
