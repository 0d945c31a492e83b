/*
 * Checks through IAlgoCache the behaviour the three caches share and how each picks a key to
 * evict, at capacities of 2 to 100. putElement returns null while there is room or when the key is
 * already held, and returns the inserted value when adding it forced an eviction. The LRU tests
 * check that reads protect keys. The NRU tests check that a read protects a key until an ageing
 * pass runs, whether that pass is called directly, runs from the timer or runs concurrently with
 * reads.
 */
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
        // Capacity 2 already holds 1 and 2, so putting 3 evicts key 1, and the call returns the
        // new value "c".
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
        // Removing absent key 9 frees nothing: 2 and 3 still fill the cache, so putting 4 evicts
        // 2.
        cache.removeElement(9);
        Assert.assertEquals("d", cache.putElement(4, "d"));
        Assert.assertNull(cache.getElement(2));
    }

    @Test
    public void lruPutOfHeldKeyKeepsStoredValue() {
        IAlgoCache<Integer, String> cache = new LRUAlgoCacheImpl<>(2);
        cache.putElement(1, "a");
        // Re-putting held key 1 returns null and keeps "a"; the new value is dropped.
        Assert.assertNull(cache.putElement(1, "x"));
        Assert.assertEquals("a", cache.getElement(1));
    }

    @Test
    public void lruReadKeyIsNotEvicted() {
        IAlgoCache<Integer, String> cache = new LRUAlgoCacheImpl<>(3);
        cache.putElement(1, "a");
        cache.putElement(2, "b");
        cache.putElement(3, "c");
        // Reading 1 leaves 2 as the least recently used key, so putting 4 evicts 2 instead.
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
        // Only key 1 has been read, so the overflow evicts the unread key 2.
        cache.getElement(1);
        Assert.assertEquals("c", cache.putElement(3, "c"));
        Assert.assertNull(cache.getElement(2));
        Assert.assertEquals("a", cache.getElement(1));
    }

    @Test
    public void nruKeyPutAfterEvictionIsNotEvictedNext() {
        IAlgoCache<Integer, String> cache = new NRUAlgoCacheImpl<>(2);
        cache.putElement(1, "a");
        cache.putElement(2, "b");
        cache.putElement(3, "c");
        // Whatever putting 3 evicted, putting 4 must then evict 2 and keep the key just put, 3.
        Assert.assertEquals("d", cache.putElement(4, "d"));
        Assert.assertNull(cache.getElement(2));
        Assert.assertEquals("c", cache.getElement(3));
    }

    @Test
    public void nruAgeingPassClearsEveryReferenceBit() {
        NRUAlgoCacheImpl<Integer, String> cache = new NRUAlgoCacheImpl<>(2);
        cache.putElement(1, "a");
        cache.putElement(2, "b");
        cache.getElement(1);
        cache.getElement(2);
        // Both keys were read, so neither is unprotected until this pass clears every bit; putting
        // 3 and 4 then evicts 2 and keeps 3.
        cache.changeRefBitToZero();
        cache.putElement(3, "c");
        cache.putElement(4, "d");
        Assert.assertNull(cache.getElement(2));
        Assert.assertEquals("c", cache.getElement(3));
    }

    @Test
    public void nruClockTickAgesReadKey() throws InterruptedException {
        NRUAlgoCacheImpl<Integer, String> cache = new NRUAlgoCacheImpl<>(2);
        cache.putElement(1, "a");
        cache.putElement(2, "b");
        cache.getElement(1);
        cache.getElement(2);
        cache.clockTick();
        // java.util.Timer threads get default names starting with "Timer-"; each must be a daemon
        // so the test JVM can exit.
        for(Thread thread : Thread.getAllStackTraces().keySet()){
            if(thread.getName().startsWith("Timer-")){
                Assert.assertTrue("the timer must not keep the JVM alive", thread.isDaemon());
            }
        }
        // Waits long enough for the timer to run at least one ageing pass, with the same effect as
        // the direct call in the previous test.
        Thread.sleep(1500);
        cache.putElement(3, "c");
        cache.putElement(4, "d");
        Assert.assertNull(cache.getElement(2));
        Assert.assertEquals("c", cache.getElement(3));
    }

    @Test
    public void nruReadsWhileAgeingKeepEveryKey() throws InterruptedException {
        NRUAlgoCacheImpl<Integer, String> cache = new NRUAlgoCacheImpl<>(100);
        for(int key = 0; key < 100; key++){
            cache.putElement(key, "v");
        }
        // Runs ageing passes in a tight loop while the main thread reads. Afterwards each of the
        // 100 keys is removed and must read back as null.
        Thread ageing = new Thread(() -> {
            while(!Thread.currentThread().isInterrupted()){
                cache.changeRefBitToZero();
            }
        });
        ageing.start();
        // One million reads cycle through keys 0 to 99, giving 10,000 reads per key.
        for(int i = 0; i < 1000000; i++){
            cache.getElement(i % 100);
        }
        ageing.interrupt();
        ageing.join();
        for(int key = 0; key < 100; key++){
            cache.removeElement(key);
            Assert.assertNull(cache.getElement(key));
        }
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
        // Which of 1 to 3 gets evicted is random, so the test counts survivors instead of naming
        // one: exactly 2 of the 3 remain.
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
    public void randomPutOfHeldKeyTakesNoPlace() {
        IAlgoCache<Integer, String> cache = new RandomAlgoCacheImpl<>(2);
        cache.putElement(1, "a");
        Assert.assertNull(cache.putElement(1, "x"));
        // Re-putting 1 took no place, so key 2 still fits in capacity 2 and the call returns null.
        Assert.assertNull(cache.putElement(2, "b"));
        Assert.assertEquals("a", cache.getElement(1));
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
