/*
 * Maps a locale to one of three language names, matching on language code only and defaulting to
 * English.
 */
package com.zenrolor.ieulite;

import java.util.Locale;

enum Language {
    ENGLISH(Locale.ENGLISH, "ENGLISH"),
    JAPANESE(Locale.JAPANESE, "JAPANESE"),
    CHINESE(Locale.CHINESE, "CHINESE");

    Locale locale;
    String name;

    Language(Locale locale, String name) {
        this.locale = locale;
        this.name = name;
    }
    /**
     * Example: Locale.JAPAN has language "ja", which matches JAPANESE and returns "JAPANESE". A
     * Korean locale ("ko") matches nothing and returns "ENGLISH".
     */
    static String fromLocale(Locale locale) {
        Language result = ENGLISH;
        Language[] languages = Language.values();
        for (int i = 0; i < languages.length; i++) {
            if (locale.getLanguage().equals(languages[i].locale.getLanguage())) {
                result = languages[i];
                break;
            }

        }

        return result.name;
    }
}
