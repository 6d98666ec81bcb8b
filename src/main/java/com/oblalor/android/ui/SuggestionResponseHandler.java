/*
 * Handles the suggestion reply for one keyword. It parses and caches the list, shows it if that
 * keyword is still the current one, and then clears the keyword from the pending list.
 */
package com.oblalor.android.ui;

import java.io.InputStream;

import com.oblalor.android.data.datamodel.FilterSuggestionList;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;

/** 处理下载完成的消息 */
final class SuggestionResponseHandler implements HttpCompleteListener {
    final SuggestionThread owner;
    final String keyword;

    SuggestionResponseHandler(SuggestionThread suggestionThread, String keyword) {
        this.owner = suggestionThread;
        this.keyword = keyword;
    }

    @Override
    public final void onHttpComplete(HttpRequestEntry httpRequestEntry) {
        // A finishing activity or a failed request skips caching, so the same keyword is requested
        // again the next time it comes up.
        if (!owner.owner.activity.isFinishing() && httpRequestEntry.state == 0) {
            FilterSuggestionList filterSuggestionList = FilterSuggestionList.parse((InputStream) httpRequestEntry.extra);
            if (filterSuggestionList != null) {
                // 放入缓存，再尝试显示结果
                this.owner.cache.put(this.keyword, filterSuggestionList);
                // 当缓存结束的时候如果当前关键词没有发生改变，尝试显示结果
                if (this.keyword.equals(this.owner.owner.keyword)) {
                    this.owner.tryLoadFromCache(this.keyword);
                }
            }
        }
        // Removal runs whenever the method gets this far, whether or not the reply was cached.
        // This lets SuggestionThread send a later request for the same keyword.
        owner.pendingKeywords.remove(keyword);
    }
}
