/*
 * Bean filled through setters with one toolbox config response: a data version, the tools and
 * recommended apps as untyped Vectors, and a status with error texts.
 */
package com.oblalor.android.data.datamodel;

import java.util.Vector;

/**
 * 百宝箱配置(GetToolsConfig)：数据版本、工具列表、推荐应用和请求状态（0 为成功）
 */
public class ToolsConfig {
    private String dataVersion;
    private Vector tools;
    private Vector recommendApps;
    /**
     * Starts at -1, so a config whose status was never set does not read as success (0).
     */
    private int status = -1;
    private String errMessage;
    private String errDetail;

    public String getDataVersion() {
        return dataVersion;
    }

    public void setDataVersion(String dataVersion) {
        this.dataVersion = dataVersion;
    }

    /**
     * Null until setTools is called; the Vector's elements are not typed.
     */
    public Vector getTools() {
        return tools;
    }

    public void setTools(Vector tools) {
        this.tools = tools;
    }

    public Vector getRecommendApps() {
        return recommendApps;
    }

    public void setRecommendApps(Vector recommendApps) {
        this.recommendApps = recommendApps;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setErrMessage(String errMessage) {
        this.errMessage = errMessage;
    }

    public void setErrDetail(String errDetail) {
        this.errDetail = errDetail;
    }
}
