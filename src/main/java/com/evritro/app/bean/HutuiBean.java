package com.evritro.app.bean;

import java.util.List;

//互推应用列表
public class HutuiBean {
    private String error;
    private List<HutuiData> data;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public List<HutuiData> getData() {
        return data;
    }

    public void setData(List<HutuiData> data) {
        this.data = data;
    }
}
