/*
 * Translates projector status keys into display text for a locale. The INDEX constant holds the
 * keys, and every other constant holds one language's strings in the same order. localizeFor picks
 * the constant whose language code matches the locale, falling back to English. It then finds the
 * key's position in INDEX and returns the string at that position in the chosen language. A key
 * that is not found gives an empty string.
 */
package com.zenrolor.ieulite;

import java.util.Locale;

enum DeviceStatusText {
    /**
     * Key row, not a language: its null code keeps it out of language matching, and its positions
     * define the index every translation row follows.
     */
    INDEX(null,
            "DEVICE_STS_AVAILABLE",             //  0
            "DEVICE_STS_IN_USE",                //  1
            "DEVICE_STS_STANDBY",               //  2
            "DEVICE_STS_NOT_FOUND",             //  3
            "DEVICE_STS_SRC_SIG",               //  4
            "DEVICE_EXT_STS_IDLE",              //  5
            "DEVICE_EXT_STS_SC",                //  6
            "DEVICE_EXT_STS_SC_INT",            //  7
            "DEVICE_EXT_STS_MC",                //  8
            "DEVICE_EXT_STS_MC_MAX",            //  9
            "DEVICE_EXT_STS_APP"                //  10
    ),
    /**
     * Fallback language when no other constant's code matches the locale.
     */
    ENGLISH("en",
            "Available",                        //  0
            "Busy",                             //  1
            "Standby",                          //  2
            "Search failed",                    //  3
            "Busy for another input",           //  4
            "Idle",                             //  5
            "Busy, Prohibit interruption",      //  6
            "Available, Accepting interruption", //  7
            "Available, Accepting connections", //  8
            "Busy, Maximum connections",        //  9
            "Busy, Another application"         //  10
    ),
    JAPANESE("ja",
            "使用可能",                             //  0
            "使用中",                              //  1
            "スタンバイ",                           //  2
            "検索失敗",                            //  3
            "別入力使用中",                         //  4
            "未使用",                              //  5
            "使用中・割込禁止",                     //  6
            "使用中・割込許可",                     //  7
            "使用中・接続受付中",                   //  8
            "使用中・接続上限",                     //  9
            "使用中・別アプリケーション"            //  10
    ),
    /**
     * Only the commented entries carry index markers, but the order still runs 0 to 10 as in
     * INDEX.
     */
    FRENCH("fr",
        "Disponible",   // 0
        "Occupé",
        "Veille",
        "Échec de la recherche",
        "Occupé pour une autre entrée",
        "Inactif",
        "Occupé, Interdit les interruptions",   // 6
        "Disponible, Accepte les interruptions",
        "Disponible, Accepte les connexions",
        "Occupé, Connexions maximales",
        "Occupé, Autre application"  // 10
    ),
    GERMAN("de",
        "Verfügbar",  // 0
        "Beschäftigt",
        "Standby",
        "Suche fehlgeschlagen",
        "Beschäftigt für eine andere Eingabe",
        "Leerlauf",
        "Beschäftigt, Unterbrechung verboten",  // 6
        "Verfügbar, akzeptiert Unterbrechung",
        "Verfügbar, akzeptiert Verbindungen",
        "Beschäftigt, maximale Verbindungen",
        "Beschäftigt, andere Anwendung"  // 10
    ),
    ITALIAN("it",
        "Disponibile",  // 0
        "Occupato",
        "Standby",
        "Ricerca non riuscita",
        "Occupato per un altro ingresso",
        "Inattivo",
        "Occupato, vieta interruzione", // 6
        "Disponibile, accettazione interruzione",
        "Disponibile, accettazione connessioni",
        "Occupato, numero massimo di connessioni",
        "Occupato, un’altra applicazione"  // 10
    ),
    KOREAN("ko",
            "사용 가능",   // 0
            "사용 중",
            "대기",
            "검색 실패",
            "다른 입력에 사용 중",
            "유휴",
            "사용 중, 중단 금지",   // 6
            "사용 가능, 중단 승인 중",
            "사용 가능, 연결 승인 중",
            "사용 중, 최대 연결",
            "사용 중, 다른 응용 프로그램"  // 10
    ),
    Portuguese("pt",
            "Disponível",   // 0
            "Ocupado",
            "Espera",
            "Pesquisa falhou",
            "Ocupado para uma outra entrada",
            "Inativo",
            "Ocupado, proibir interrupção",   // 6
            "Disponível, aceitando interrupção",
            "Disponíveis, aceitando conexões",
            "Ocupado, máximo de conexões",
            "Ocupado, outra aplicação"  // 10
    ),
    RUSSIAN("ru",
            "Доступный",   // 0
            "Занят",
            "Ожидание",
            "Не удалось выполнить поиск",
            "Занят для другого входа",
            "Простой",
             "Занят, Запретить прерывание",   // 6
            "Доступно, Допуская прерывание",
            "Доступно, Допуская подключения",
            "Занят, Максимальное число подключений",
            "Занят, Другое приложение"  // 10
    ),
    SWEDISH("sv",
            "Tillgänglig",   // 0
            "Upptagen",
            "Standby",
            "Sökning misslyckades",
            "Upptagen för en annan ingång",
            "Inaktiv",
            "Upptagen, förbjud avbrott",   // 6
            "Tillgänglig, acceptera avbrott",
            "Tillgänglig, acceptera anslutningar",
            "Upptagen, maximalt antal anslutningar",
            "Upptagen, annan applikation"  // 10
    ),
    SPANISH("es",
            "Disponible",   // 0
            "Ocupado",
            "Espera",
            "Falló la búsqueda",
            "Ocupado por otra entrada",
            "Inactivo",
            "Ocupado, Prohibir interrupción",   // 6
            "Disponible, Aceptando interrupción",
            "Disponible, Aceptando conexiones",
            "Ocupado, Número máximo de conexiones",
            "Ocupado, Otra aplicación"  // 10
    ),
    SIMPLIFIED_CHINESE("zh",
            "可用",   // 0
            "繁忙",
            "待机",
            "搜索失败",
            "忙于另一输入",
            "闲置",
            "繁忙、禁止中断",   // 6
            "可用、正在接收中断",
            "可用、正在接收连接",
            "繁忙、最大连接数",
            "繁忙、另一应用"  // 10
    );

    /**
     * Fixed at 11 slots, one per constructor string, so every constant must supply exactly 11
     * values in the same order.
     */
    String[] statusStrings = new String[11];
    /**
     * Compared with Locale.getLanguage(), so it must be a bare lowercase language code such as
     * "fr", without a country part.
     */
    String languageCode;

    /**
     * Each parameter's position fixes its array slot. For example, standby goes to slot 2, so the
     * key DEVICE_STS_STANDBY maps to "Standby" or "スタンバイ".
     */
    DeviceStatusText(String languageCode, String available, String busy, String standby, String searchFailed, String busyOtherInput,
                     String idle,
                     String busyNoInterrupt,
                     String availableInterrupt,
                     String availableConnections,
                     String busyMaxConnections,
                     String busyOtherApp
    ) {
        this.languageCode = languageCode;
        statusStrings[0] = available;
        statusStrings[1] = busy;
        statusStrings[2] = standby;
        statusStrings[3] = searchFailed;
        statusStrings[4] = busyOtherInput;
        statusStrings[5] = idle;
        statusStrings[6] = busyNoInterrupt;
        statusStrings[7] = availableInterrupt;
        statusStrings[8] = availableConnections;
        statusStrings[9] = busyMaxConnections;
        statusStrings[10] = busyOtherApp;
    }

    /**
     * Reads the default locale on every call, so a locale change takes effect on the next lookup.
     */
    static String localize(String str) {
        return localizeFor(Locale.getDefault(), str);
    }
    /**
     * Example: Locale("ja", "JP") with "DEVICE_STS_STANDBY" selects JAPANESE, finds the key at
     * index 2 and returns "スタンバイ".
     */
    static String localizeFor(Locale locale, String str) {
        // Stays ENGLISH when no code matches, for example for a Dutch locale ("nl").
        DeviceStatusText language = ENGLISH;
        DeviceStatusText[] languages = DeviceStatusText.values();
        // Starts at 1 because values() follows declaration order, which puts INDEX at 0.
        for (int i = 1; i < languages.length; i++) {
            // Only the language is compared, so country is ignored. Portuguese with Brazil as
            // country selects Portuguese, and Chinese with Taiwan as country selects the
            // simplified Chinese row.
            if (locale.getLanguage().equals(languages[i].languageCode)) {
                language = languages[i];
                break;
            }
        }
        // Returned unchanged when str matches no key, including when str is null, since
        // equals(null) is false.
        String result = "";
        for (int i = 0; i < INDEX.statusStrings.length; i++) {
            // The match is exact and case-sensitive, so "device_sts_standby" finds nothing.
            if (INDEX.statusStrings[i].equals(str)) {
                result = language.statusStrings[i];
                break;
            }
        }
        return result;
    }
}
