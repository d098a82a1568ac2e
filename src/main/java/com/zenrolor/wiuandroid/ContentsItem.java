/*
 * One contents-menu entry: the title shown, its icon resource and the Class to launch.
 */
package com.zenrolor.wiuandroid;

public class ContentsItem {
    final ContentsSelectActivity activity;
    
    public String title;
    public int iconRes;
    public Class target;

    public ContentsItem(ContentsSelectActivity activity, String title, int iconRes, Object target) {
        this.activity = activity;
        this.title = title;
        this.iconRes = iconRes;
        // The cast throws ClassCastException when target is non-null and not a Class; a null
        // target passes.
        this.target = (Class) target;
    }
}
