/*
 * Holds an exchange reply: a list of Exchange entries, a message, the exchange id, an error code
 * and a FormIntegral.
 */
package com.evritro.app.bean;

import java.util.ArrayList;

public class FormBean {
    private ArrayList<Exchange> exchange;
    private String msg;
    private String exchange_id;
    private String error;
    private FormIntegral integral;

    public ArrayList<Exchange> getExchange() {
        // Creates the list on first read so it is never null. setExchange(null) makes the next
        // read create a new list.
        if (exchange == null) {
            exchange = new ArrayList<Exchange>();
        }
        return exchange;
    }

    public void setExchange(ArrayList<Exchange> exchange) {
        this.exchange = exchange;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getExchange_id() {
        return exchange_id;
    }

    public void setExchange_id(String exchange_id) {
        this.exchange_id = exchange_id;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    /**
     * Unlike the list, this returns null when the reply had no integral.
     */
    public FormIntegral getIntegral() {
        return integral;
    }

    public void setIntegral(FormIntegral integral) {
        this.integral = integral;
    }


}
