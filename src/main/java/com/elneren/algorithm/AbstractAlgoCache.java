package com.elneren.algorithm;

/**
 * Base of the cache implementations: holds the capacity that each of them compares its number of
 * entries against.
 */
public abstract class AbstractAlgoCache<K, V> implements IAlgoCache<K, V> {

    protected int capacity;

    /**
     * @param capacity maximum number of entries the cache holds
     */
    protected AbstractAlgoCache(int capacity){
        this.capacity = capacity;
    }
}
