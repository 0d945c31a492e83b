/*
 * Stores values in table and tracks recency in queueOfKeys, whose head is the key least recently
 * put or read; numOfEntries is compared with capacity to decide whether putElement must evict.
 * Example with capacity 2: put a, put b, get a gives queue [b, a], so put c evicts b and returns
 * c's value.
 */
package com.elneren.algorithm;

import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.Queue;

/**
 * Evicts the least recently used key: getElement moves a held key to the back of queueOfKeys, so
 * a read delays its eviction.
 */
public class LRUAlgoCacheImpl<K, V> extends AbstractAlgoCache<K,V> {

    private LinkedHashMap<K, V> table;
    private int numOfEntries;
    private Queue<K> queueOfKeys;

    public LRUAlgoCacheImpl(int capacity){
        super(capacity);
        table = new LinkedHashMap<>();
        queueOfKeys = new ArrayDeque<>();
        numOfEntries = 0;
    }

    @Override
    public V getElement(K key){
        V value = table.get(key);
        // A miss finds nothing to remove, so an absent key is never added to the queue.
        if(queueOfKeys.remove(key)){
            queueOfKeys.add(key);
        }
        return value;
    }

    @Override
    public V putElement(K key, V value){

        // An existing key is neither overwritten nor moved in the queue, and null is returned.
        if(isPageFault(key, table)){

            if(numOfEntries == capacity){
                K removeKey = queueOfKeys.poll();
                table.remove(removeKey);
                queueOfKeys.add(key);
                table.put(key, value);
            } else{
                table.put(key, value);
                queueOfKeys.add(key);
                numOfEntries++;
                return null;
            }
            return value;
        }
        return null;
    }

    @Override
    public void removeElement(K key){
        table.remove(key);
        if(queueOfKeys.remove(key)){
            numOfEntries--;
        }
    }

    public boolean isPageFault(K key, LinkedHashMap<K,V> table){
        if(table.containsKey(key)){
            return false;
        } else{
            return true;
        }
    }
}
