/*
 * Receives balance updates keyed by kind; the nested Balances keeps only the latest title and
 * count per kind, a later update of the same kind replacing the earlier one.
 */
package app.sdk;

import java.util.HashMap;

/**
 * The fission page's balances (action 1022): kind 0 coins, 1 change (cash), 2 points.
 */
public interface FissionInfoListener {
    void updateInfo(int kind, String title, int count);

    /** Keeps the latest balance of each kind. */
    class Balances implements FissionInfoListener {
        public final HashMap<Integer, Integer> counts = new HashMap<>();
        public final HashMap<Integer, String> titles = new HashMap<>();

        @Override
        public synchronized void updateInfo(int kind, String title, int count) {
            counts.put(kind, count);
            titles.put(kind, title);
        }
    }
}
