/*
 * Runs each cache at capacity 3 through the same steps via IAlgoCache and prints the results:
 * three puts, a read of key 1, a fourth put that overflows, a probe of which of keys 1 to 4
 * remain, then removal of the first key that survived.
 */
import com.elneren.algorithm.*;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs each of the three caches at capacity 3 through IAlgoCache and prints what they do.
 */
public class CacheExample {

    public static void main(String[] args) throws InterruptedException {
        show("LRU", new LRUAlgoCacheImpl<>(3));

        // The NRU cache is held by its own type because clockTick is not part of IAlgoCache.
        NRUAlgoCacheImpl<Integer, String> nru = new NRUAlgoCacheImpl<>(3);
        nru.clockTick();
        show("NRU", nru);
        Thread.sleep(1500); // one ageing pass runs and prints "refreshing reference bits"

        show("Random", new RandomAlgoCacheImpl<>(3));
    }

    private static void show(String name, IAlgoCache<Integer, String> cache) {
        System.out.println(name + ": put 1, 2, 3 -> " + cache.putElement(1, "a") + ", "
                + cache.putElement(2, "b") + ", " + cache.putElement(3, "c"));
        System.out.println(name + ": get 1 -> " + cache.getElement(1));
        System.out.println(name + ": put 4 -> " + cache.putElement(4, "d"));
        List<Integer> held = new ArrayList<>();
        for(int key = 1; key <= 4; key++){
            // These probing reads are themselves accesses, so in the LRU and NRU caches they also
            // mark the keys as used.
            if(cache.getElement(key) != null){
                held.add(key);
            }
        }
        System.out.println(name + ": holds keys " + held);
        // held.get(0) needs at least one survivor; four puts into capacity 3 leave three keys
        // held.
        int removed = held.get(0);
        cache.removeElement(removed);
        System.out.println(name + ": remove " + removed + ", get " + removed + " -> "
                + cache.getElement(removed));
    }
}
