/*
 * Serializable form of a saved request, built by SubscribeItemClickListener and passed through the
 * cache to the response screen. It derives a title, a one-line description and a status text.
 */
package com.oblalor.android.garield.searchroom.model;

import android.content.res.Resources;

import com.oblalor.android.garield.net.SubscribeCondition;

import java.io.Serializable;

/**
 * One saved housing request as the response screen shows it.
 */
public class SubscribeRequest implements Serializable {
    private static final long serialVersionUID = -1863417380128375519L;

    public String requestId;
    public int houseType;
    public int pushStatus;
    public int agentCount;
    public SubscribeCondition condition;

    /**
     * 出租房、合租房或二手房
     */
    public String getTitle() {
        // Only 5 and 3 map to their own titles; any other value, 0 included, gives 出租房.
        if (houseType == 5) {
            return "二手房";
        } else if (houseType == 3) {
            return "合租房";
        }
        return "出租房";
    }

    /**
     * The request as it was described when published.
     */
    public String getDescription(Resources resources) {
        // Runs of tabs and line breaks collapse to one space, so "a\n\nb" becomes "a b"; a missing
        // condition or description gives an empty string.
        return condition != null && condition.description != null ? condition.description.replaceAll("[\\t\\n\\r]+", " ")
                : "";
    }

    public String getExtraText() {
        // An agentCount of 3 gives "3位经纪人已响应"; 0 or less gives the waiting text.
        return agentCount > 0 ? agentCount + "位经纪人已响应" : "等待经纪人响应";
    }
}
