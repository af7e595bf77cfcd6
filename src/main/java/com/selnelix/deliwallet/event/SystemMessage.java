/*
 * Event object that carries a single int count in xitongs.
 */
package com.selnelix.deliwallet.event;

public class SystemMessage {
      private int xitongs;

    public int getXitongs() {
        return xitongs;
    }

    public void setXitongs(int xitongs) {
        this.xitongs = xitongs;
    }
}
