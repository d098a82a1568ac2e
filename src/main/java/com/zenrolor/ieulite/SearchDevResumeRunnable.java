package com.zenrolor.ieulite;

/**
 * The delegate comes from searchDev, but the argument is always IEU_SearchDev.instance.
 */
class SearchDevResumeRunnable implements Runnable {
    final IEU_SearchDev searchDev;

    SearchDevResumeRunnable(IEU_SearchDev searchDev) {
        this.searchDev = searchDev;
    }

    @Override
    public void run() {
        searchDev.delegate.onSearchStop(IEU_SearchDev.instance);
    }
}
