/*
 * Named holder for a mutable list of ChannelInfo entries, which starts empty.
 */
package com.tutk.kalay;

import java.util.ArrayList;

public class ChannelGroup {
    public String name;
    public ArrayList<ChannelInfo> channels = new ArrayList<>();

    public ChannelGroup(String str) {
        this.name = str;
    }
}
