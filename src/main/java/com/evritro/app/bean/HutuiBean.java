/*
 * Response listing apps for mutual promotion: an error code with no default and a list of App
 * entries that is null until set.
 */
package com.evritro.app.bean;

import java.util.List;

//互推应用列表
public class HutuiBean {
    private String error;
    private List<App> data;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public List<App> getData() {
        return data;
    }

    public void setData(List<App> data) {
        this.data = data;
    }
}
