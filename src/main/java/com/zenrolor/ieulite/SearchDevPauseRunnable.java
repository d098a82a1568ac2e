package com.zenrolor.ieulite;

/**
 * The delegate comes from searchDev, but the argument is always IEU_SearchDev.instance.
 */
class SearchDevPauseRunnable implements Runnable {
    final IEU_SearchDev searchDev;

    SearchDevPauseRunnable(IEU_SearchDev searchDev) {
        this.searchDev = searchDev;
    }


    @Override
    public void run() {
        searchDev.delegate.onSearchStop(IEU_SearchDev.instance);
    }
}
