/*
 * Holds the shared-preferences file name and the keys for the tutorial and tutorial-hint settings.
 */
package com.zenneto.ar.utils;

public class Constants {
    public static final String PREFS_FILE_NAME = "Loop";
    public static final String PREF_KEY_SHOW_TUTORIAL = "showTutorial";
    public static final String PREF_KEY_SHOW_TUTORIAL_HINTS = "showTutorialHints";

}
