/*
 * Keeps values in table and the same keys in listOfKeys, which gives index access for picking a
 * victim; when full, putElement evicts a uniformly chosen key and returns the inserted value,
 * while a key already present is left unchanged with null returned.
 */
package com.elneren.algorithm;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class RandomAlgoCacheImpl <K, V> extends AbstractAlgoCache<K, V> {

    private int numOfEntries;
    private LinkedHashMap<K, V> table;
    private List<K> listOfKeys;

    public RandomAlgoCacheImpl(int capacity){
        super(capacity);
        table = new LinkedHashMap<>();
        listOfKeys = new ArrayList<>();
        numOfEntries = 0;
    }

    @Override
    public V getElement(K key) {
        return table.get(key);
    }

    @Override
    public V putElement(K key, V value) {
        if(table.containsKey(key)){
            return null;
        }
        if(numOfEntries == capacity){
            // Math.random() is in [0, 1), so with capacity 4 a draw of 0.9 gives index 3, which is
            // within the list because it holds capacity keys when full.
            int randomNum = (int)(Math.random()*capacity);
            K removeKey = listOfKeys.remove(randomNum);
            table.remove(removeKey);
            listOfKeys.add(key);
            table.put(key, value);
        } else{
            table.put(key, value);
            listOfKeys.add(key);
            numOfEntries++;
            return null;
        }
        return value;
    }

    @Override
    public void removeElement(K key) {
        if(listOfKeys.remove(key)){
            numOfEntries--;
        }
        table.remove(key);
    }
}
