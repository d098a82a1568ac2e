/*
 * Sorts Wi-Fi networks strongest signal first. Non-WifiNetwork arguments fail the cast with
 * ClassCastException.
 */
package com.zenrolor.ieulite;

import java.util.Comparator;

public class WifiNetworkComparator implements Comparator {
    /**
     * Example: lhs -40 and rhs -70 give -1, so the stronger lhs sorts first. Equal levels give 0.
     */
    public int compareByLevel(WifiNetwork lhs, WifiNetwork rhs) {
        int result = 0;

        if (lhs.getLevel() > rhs.getLevel()) {
            result = -1;
        } else if (lhs.getLevel() < rhs.getLevel()) {
            result = 1;
        }
        return result;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByLevel((WifiNetwork) lhs, (WifiNetwork) rhs);
    }
}
