/*
 * Paged loader for a company's job list. fetchPage moves the shared CompanyJobParams to the next
 * page and submits it to HttpService, and onHttpComplete receives that same object back as the
 * completed entry. Each response becomes a HouseDataResult tagged with its page, first-page flag,
 * has-more flag and this loader. Non-empty items are cached under this loader's key, and the
 * result is passed to deliverResult.
 */
package com.oblalor.android.control;

import com.oblalor.android.data.loader.PagedLoader;
import com.oblalor.android.data.post.CacheManager;
import com.oblalor.android.data.post.HouseDataResult;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResult;
import com.oblalor.android.lib.b.HttpService;
import com.oblalor.android.request.CompanyJobParams;

final class CompanyJobListCallback extends PagedLoader implements HttpCompleteListener {
    public CompanyJobListCallback(CompanyJobListActivity activity, CompanyJobParams companyjobparams) {
        hasMore = true;
        this.activity = activity;
        request = companyjobparams;
    }

    @Override
    public final void onHttpComplete(HttpRequestEntry httprequestentry) {
        HouseDataResult housedataresult;
        // A cancelled request delivers nothing.
        if (httprequestentry.cancelled) {
            return;
        }
        housedataresult = null;
        // The completed entry is the request object itself, so its pageIndex and pageSize describe
        // the page just answered.
        CompanyJobParams params = (CompanyJobParams) httprequestentry;
        HttpResult httpresult = new HttpResult();
        httpresult.setRequestEntry(params);
        httpresult.parse();
        if (httpresult.isHttpSuccess()) {
            housedataresult = HouseDataResult.parse(httpresult.getResponseContent());
        }
        // A failed or unparsable response still yields a result marked unsuccessful, so the caller
        // hears back for every request that was not cancelled.
        if (housedataresult == null) {
            housedataresult = new HouseDataResult();
            housedataresult.success = false;
            housedataresult.message = "\u8BF7\u6C42\u5931\u8D25";
        } else {
            housedataresult.success = httpresult.isHttpSuccess();
            housedataresult.message = httpresult.getErrorMessage();
        }
        housedataresult.page = params.pageIndex;
        int i = pageCount(housedataresult.totalCount, params.pageSize);
        // Pages count from 0: if pageCount returns 3, pages 0 and 1 have more and page 2 is the
        // last.
        hasMore = housedataresult.page < i - 1;
        boolean flag;
        if (params.pageIndex == 0) {
            flag = true;
        } else {
            flag = false;
        }
        housedataresult.firstPage = flag;
        housedataresult.hasMore = hasMore;
        housedataresult.loader = this;
        if (housedataresult.items != null && housedataresult.items.size() > 0) {
            CacheManager.getInstance().put(getCacheKey(), housedataresult.items);
        }
        deliverResult(housedataresult);
    }

    @Override
    protected final void fetchPage() {
        // The index advances before submitting, so for a request first sent for page 0, the first
        // fetchPage asks for page 1.
        request.pageIndex = 1 + request.pageIndex;
        HttpService.getInstance().submit(request);
    }

    @Override
    public final String getCacheKey() {
        // The key is this loader's toString under a "company_" prefix, the same key used when its
        // items are cached.
        return "company_" + toString();
    }

    final CompanyJobListActivity activity;
    private CompanyJobParams request;
    private boolean hasMore;
}
