/*
 * Fills a cache with CAPACITY distinct integer keys, expecting putElement to return null, then
 * either adds OFFSET more to check that each eviction returns the inserted value or removes one
 * key. Only the switch branch matching myAlg runs, so one implementation is exercised per build.
 * key and val are instance fields that JUnit Jupiter recreates for each test method by default, so
 * every test starts counting at 1.
 */
package com.elneren.algorithm;

import org.junit.Assert;
import org.junit.jupiter.api.Test;

public class IAlgoCacheTest {

    /**
     * Each fill loop makes twenty million puts before the cache reaches capacity.
     */
    public static final int CAPACITY    = 20000000;
    public static final int OFFSET      = 5;
    public static final int LRU         = 1;
    public static final int NRU         = 2;
    public static final int RANDOM      = 3;
    /**
     * Set to LRU, NRU or RANDOM to choose which implementation the switch branches test.
     */
    public static final int myAlg       = NRU;

    /**
     * key and val rise in step from 1, so each stored value equals its key; after a fill loop key
     * is CAPACITY + 1.
     */
    public int key      = 1;
    public int val      = 1;
    public Integer myInt;

    @Test
    public void putElement() {
        LRUAlgoCacheImpl<Integer, Integer> lru = new LRUAlgoCacheImpl<>(CAPACITY);
        RandomAlgoCacheImpl<Integer, Integer> random = new RandomAlgoCacheImpl<>(CAPACITY);
        NRUAlgoCacheImpl<Integer, Integer> nru = new NRUAlgoCacheImpl<>(CAPACITY);

        /**
         * should return null, since
         * no identical keys are used
         */
        switch (myAlg){

            case LRU:
                for(int i = 0; i < CAPACITY; ++i) {
                    // Post-increment passes the current key and value, then advances both for the
                    // next put.
                    myInt = lru.putElement(key++, val++);
                    Assert.assertEquals(null ,myInt);
                }
                break;
            case NRU:
                // Starts the daemon timer that ages NRU classes each second while the puts run;
                // distinct keys keep every return null regardless of aging.
                nru.clockTick();
                for(int i = 0; i < CAPACITY; ++i) {
                    myInt = nru.putElement(key++, val++);
                    Assert.assertEquals(null ,myInt);
                }
                break;
            case RANDOM:
                for(int i = 0; i < CAPACITY; ++i) {
                    myInt = random.putElement(key++, val++);
                    Assert.assertEquals(null ,myInt);
                }
                break;
        }
    }

    @Test
    public void getElement(){
        NRUAlgoCacheImpl<Integer, Integer> nru = new NRUAlgoCacheImpl<>(CAPACITY);
        LRUAlgoCacheImpl<Integer, Integer> lru = new LRUAlgoCacheImpl<>(CAPACITY);
        RandomAlgoCacheImpl<Integer, Integer> random = new RandomAlgoCacheImpl<>(CAPACITY);

        switch (myAlg){
            case LRU:
                for(int i = 0; i < CAPACITY; ++i) {
                    myInt = lru.putElement(key++, val++);
                    Assert.assertEquals(null ,myInt);
                }
                /**
                 * insert OFFSET amount of keys to perform 5 page evictions
                 * thus we expect putElement to return the inserted value
                 */
                for(int i = CAPACITY; i < CAPACITY+OFFSET ; ++i){
                    // The cache is full here, so each put evicts one key; passing key without
                    // incrementing lets the assertion read the same number before it advances.
                    myInt = lru.putElement(key,val);
                    Assert.assertEquals(key, myInt.intValue());
                    key++;
                    val++;
                }
                break;
            case NRU:
                nru.clockTick();
                for(int i = 0; i < CAPACITY; ++i) {
                    myInt = nru.putElement(key++, val++);
                    Assert.assertEquals(null ,myInt);
                }
                for(int i = CAPACITY; i < CAPACITY + OFFSET ; ++i){
                    // NRU evicts from the lowest non-empty class, yet returns the inserted value
                    // whichever key leaves.
                    myInt = nru.putElement(key,val);
                    Assert.assertEquals(key, myInt.intValue());
                    key++;
                    val++;
                }
                break;
            case RANDOM:
                for(int i = 0; i < CAPACITY; ++i) {
                    myInt = random.putElement(key++, val++);
                    Assert.assertEquals(null ,myInt);
                }
                for(int i = CAPACITY; i < CAPACITY + OFFSET ; ++i){
                    // The evicted key is random, but only the returned value, equal to key, is
                    // checked.
                    myInt = random.putElement(key,val);
                    Assert.assertEquals(key, myInt.intValue());
                    key++;
                    val++;
                }
                break;
        }
    }

    @Test
    public void removeElement(){
        NRUAlgoCacheImpl<Integer, Integer> nru = new NRUAlgoCacheImpl<>(CAPACITY);
        LRUAlgoCacheImpl<Integer, Integer> lru = new LRUAlgoCacheImpl<>(CAPACITY);
        RandomAlgoCacheImpl<Integer, Integer> random = new RandomAlgoCacheImpl<>(CAPACITY);
        // Truncation gives 0 to CAPACITY - 1; keys are 1 to CAPACITY, so a draw of 0 names an
        // absent key and removeElement then changes nothing.
        Integer randomNum = (int)(Math.random()*CAPACITY);
        switch (myAlg){
            case LRU:
                for(int i = 0; i < CAPACITY; ++i){
                    Integer myInt = lru.putElement(key++, val++);
                    Assert.assertEquals(null, myInt);
                }
                /**
                 * Remove a random element
                 */
                key = randomNum;
                lru.removeElement(key);
                break;
            case NRU:
                nru.clockTick();
                for(int i = 0; i < CAPACITY; ++i){
                    Integer myInt = nru.putElement(key++, val++);
                    Assert.assertEquals(null, myInt);
                }
                key = randomNum;
                nru.removeElement(key);
                break;
            case RANDOM:
                for(int i = 0; i < CAPACITY; ++i){
                    Integer myInt = random.putElement(key++, val++);
                    Assert.assertEquals(null, myInt);
                }
                key = randomNum;
                random.removeElement(key);
                break;
        }
    }
}
