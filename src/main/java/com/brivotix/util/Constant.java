package com.brivotix.util;

/**
 * Values shared between screens.
 */
public class Constant {
    /**
     * The tab TnIndexActivity shows when it resumes or gets a new intent: 0 home, 1 academy, 2 mall, 3 cart, 4 mine.
     * Screens set it before they go back to TnIndexActivity; TnIndexActivity sets it when a tab is tapped.
     */
    public static int select_tab = 0;
}
