// Stand-in for the TalkingData AppCpa SDK's order (an outside service that can't be had here): an
// order with its items, told in full by toString.
package com.tendcloud.appcpa;

import java.util.ArrayList;
import java.util.List;

public class Order {
    private final String orderId;
    private final int totalPrice;
    private final String currencyType;
    private final List<String> items = new ArrayList<String>();

    private Order(String orderId, int totalPrice, String currencyType) {
        this.orderId = orderId;
        this.totalPrice = totalPrice;
        this.currencyType = currencyType;
    }

    public static Order createOrder(String orderId, int totalPrice, String currencyType) {
        return new Order(orderId, totalPrice, currencyType);
    }

    public Order addItem(String category, String name, int unitPrice, int amount) {
        items.add(category + "/" + name + " " + unitPrice + "x" + amount);
        return this;
    }

    @Override
    public String toString() {
        return orderId + " " + totalPrice + " " + currencyType + " " + items;
    }
}
