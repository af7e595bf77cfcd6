/*
 * Event object that carries a single int count in finds.
 */
package com.selnelix.deliwallet.event;

public class AddFindsMessage {
    private int finds;

    public int getFinds() {
        return finds;
    }

    public void setFinds(int finds) {
        this.finds = finds;
    }
}
