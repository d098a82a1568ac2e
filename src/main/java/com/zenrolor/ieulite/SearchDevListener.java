package com.zenrolor.ieulite;

/**
 * The SearchDev runnables make these calls, always passing IEU_SearchDev.instance as the argument.
 */
public interface SearchDevListener {

    /**
     * Called when the search start
     * @param searchDev current singleton instance of the sub class
     */
    void onSearchStart(IEU_SearchDev searchDev);

    /**
     * Called when the search stopped
     * @param searchDev current singleton instance of the sub class
     */
    void onSearchStop(IEU_SearchDev searchDev);

    /**
     * Called when device list updated
     * @param searchDev current singleton instance of the sub class
     */
    void onSearchUpdate(IEU_SearchDev searchDev);
}
