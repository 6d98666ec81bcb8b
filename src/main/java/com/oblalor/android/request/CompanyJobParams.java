package com.oblalor.android.request;

import com.oblalor.android.lib.b.ApiRequest;

/**
 * A company's job list request, one page at a time. pageIndex starts at -1, since the loader
 * advances it before each fetch; each fetch builds the request again for the current page.
 */
public class CompanyJobParams extends ApiRequest {
    public int companyId;
    public int jobPostId;
    public int pageIndex = -1;
    public int pageSize = 20;

    public CompanyJobParams() {
        interfaceName = "GetCompanyOtherJobs";
    }

    @Override
    protected void prepare() {
        request = null;
        addParam("companyId", String.valueOf(companyId));
        addParam("postId", String.valueOf(jobPostId));
        addParam("pageIndex", String.valueOf(pageIndex));
        addParam("pageSize", String.valueOf(pageSize));
        super.prepare();
    }
}
