package com.oblalor.android.nav;

/**
 * Builds a PageRouter that answers with the given request code.
 */
public class PageRouterBuilder {
    private final PageRouter router = new PageRouter();

    public PageRouter setRequestCode(int requestCode) {
        router.requestCode = requestCode;
        return router;
    }
}
