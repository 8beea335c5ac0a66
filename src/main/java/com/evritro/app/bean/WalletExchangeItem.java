/*
 * Holds one wallet exchange record as strings, turning its status and timestamp into display text.
 */
package com.evritro.app.bean;

import com.evritro.app.config.TimeUtils;

public class WalletExchangeItem {

    private String exchange_title;
    private String exchange_money;
    private String exchange_type;
    private String exchange_timestamp;

    public String getExchange_title() {
        return exchange_title;
    }

    public void setExchange_title(String exchange_title) {
        this.exchange_title = exchange_title;
    }

    public String getExchange_money() {
        return exchange_money;
    }

    public void setExchange_money(String exchange_money) {
        this.exchange_money = exchange_money;
    }

    public String getExchange_type() {
        // "0" reads as "已兑换" (exchanged). Any other value, including null, reads as "未兑换" (not
        // exchanged).
        return "0".equals(exchange_type) ? "已兑换" : "未兑换";
    }

    public void setExchange_type(String exchange_type) {
        this.exchange_type = exchange_type;
    }

    public String getExchange_timestamp() {
        return exchange_timestamp;
    }

    public void setExchange_timestamp(String exchange_timestamp) {
        // Stores the TimeUtils.getStrTime_ymd result instead of the raw value, so the getter
        // returns that formatted text and the original timestamp is not kept.
        this.exchange_timestamp = TimeUtils.getStrTime_ymd(exchange_timestamp);

    }
}
