package com.elneren.algorithm;

/**
 * Fixed-capacity key-value cache; the implementations differ only in which key they evict when
 * full.
 */
public interface IAlgoCache <K,V>  {

    /**
     * Get an element identified by key
     * @param key key of element to get
     * @return the found element or null
     */
    V getElement(K key);

    /**
     * Put a value in a cache
     * @param key   of the element
     * @param value to put in cache
     * @return the given value if an element was evicted to make room, otherwise null
     */
    V putElement(K key, V value);

    /**
     * Remove the element by key
     * @param key of element to remove
     */
    public void removeElement(K key);


}
