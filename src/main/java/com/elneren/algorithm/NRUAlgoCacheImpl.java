package com.elneren.algorithm;

import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Each key sits in exactly one of four class queues; class 0 is evicted first, then classes 1, 2
 * and 3. The methods that touch the queues are synchronized, as the clockTick timer thread ages
 * them while callers read and put.
 */
public class NRUAlgoCacheImpl <K, V> extends AbstractAlgoCache<K, V> {

    public static final int ONE_SECOND = 1000;
    private int numOfEntries;
    private LinkedHashMap<K, V> table;
    private Queue<K> classZeroQueue;
    private Queue<K> classOneQueue;
    private Queue<K> classTwoQueue;
    private Queue<K> classThreeQueue;

    public NRUAlgoCacheImpl(int capacity){
        super(capacity);
        table = new LinkedHashMap<>();
        numOfEntries = 0;
        classZeroQueue = new ArrayDeque<>();
        classOneQueue = new ArrayDeque<>();
        classTwoQueue = new ArrayDeque<>();
        classThreeQueue = new ArrayDeque<>();
    }

    /**
     * Transfer page from class 1 to class 3 or
     * from class 0 to class 2, since element is being referenced
     * @param key - key of the element
     * @return value of the element
     */
    @Override
    public synchronized V getElement(K key){
        V value = table.get(key);
        // Keys already in class 2 or 3 are marked as referenced, so reading them leaves them in
        // place.
        if(!(classThreeQueue.contains(key) || classTwoQueue.contains(key))){
            if(classOneQueue.contains(key)){
                classOneQueue.remove(key);
                classThreeQueue.add(key);
            } else if(classZeroQueue.contains(key)){
                classZeroQueue.remove(key);
                classTwoQueue.add(key);
            }
        }
        return value;
    }

    @Override
    public synchronized V putElement(K key, V value){
        if(table.containsKey(key)){
            return null;
        } else{
            // Eviction swaps one key for another, so numOfEntries stays at capacity.
            if(numOfEntries == capacity){
                if(!classZeroQueue.isEmpty()){
                    replacePageByClass(key, value, classZeroQueue);
                } else if(!classOneQueue.isEmpty()){
                    replacePageByClass(key, value, classOneQueue);
                } else if(!classTwoQueue.isEmpty()){
                    replacePageByClass(key, value, classTwoQueue);
                } else{
                    replacePageByClass(key, value, classThreeQueue);
                }
                return value;
            } else{
                // New keys start in class 1, also when inserted by eviction.
                classOneQueue.add(key);
                table.put(key, value);
                numOfEntries++;
            }
        }
        return null;
    }

    @Override
    public synchronized void removeElement(K key){
        // The empty branches stop the search at the first queue that held the key; removeIfExists
        // already updates the table and the count.
        if(removeIfExists(key, classZeroQueue)){
        } else if(removeIfExists(key, classOneQueue)){
        } else if(removeIfExists(key, classTwoQueue)){
        } else{
            removeIfExists(key, classThreeQueue);
        }
    }

    /**
     * Remove element from any of class queues
     * @param key    element to be removed identified by key
     * @param myQueue queue that contains the element
     * @return boolean success of removing element
     */
    public synchronized boolean removeIfExists(K key, Queue<K> myQueue){
        if(myQueue.contains(key)){
            myQueue.remove(key);
            table.remove(key);
            numOfEntries--;
            return true;
        }
        return false;
    }

    public synchronized V replacePageByClass(K key, V value, Queue<K> myQueue){
        K removeKey = myQueue.poll();
        table.remove(removeKey);
        classOneQueue.add(key);
        table.put(key, value);
        return value;
    }

    /**
     * Clears the reference bit of every key: all keys of class 3 move to class 1 and all keys of
     * class 2 move to class 0, oldest first.
     */
    public synchronized void changeRefBitToZero(){
        while(!classThreeQueue.isEmpty()){
            K key = classThreeQueue.poll();
            classOneQueue.add(key);
        }
        while(!classTwoQueue.isEmpty()){
            K key = classTwoQueue.poll();
            classZeroQueue.add(key);
        }
    }

    /**
     * Clock background process to set reference bits to zero
     * in order to define classes of elements
     */
    public void clockTick(){
        // Each call creates a new Timer, so calling this twice ages entries twice per second. Its
        // thread is a daemon, so it does not keep the JVM alive.
        Timer timer = new Timer(true);
        TimerTask myTask = new TimerTask() {
            @Override
            public void run() {
                changeRefBitToZero();
                System.out.println("refreshing reference bits");
            }
        };
        timer.schedule(myTask, ONE_SECOND, ONE_SECOND); // refresh set bits to zero every second
    }
}
