package com.zenrolor.ieulite;

/**
 * The delegate comes from searchDev, but the argument is always IEU_SearchDev.instance.
 */
class SearchDevStartRunnable implements Runnable {
    final IEU_SearchDev searchDev;

    SearchDevStartRunnable(IEU_SearchDev searchDev) {
        this.searchDev = searchDev;
    }

    @Override
    public void run() {
        searchDev.delegate.onSearchStart(IEU_SearchDev.instance);
    }
}
