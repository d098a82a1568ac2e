package com.zenrolor.ieulite;

/**
 * The delegate comes from searchDev, but the argument is always IEU_SearchDev.instance.
 */
class SearchDevFinishRunnable implements Runnable {
    final IEU_SearchDev searchDev;

    SearchDevFinishRunnable(IEU_SearchDev searchDev) {
        this.searchDev = searchDev;
    }

    @Override
    public void run() {
        searchDev.delegate.onSearchUpdate(IEU_SearchDev.instance);

    }
}
