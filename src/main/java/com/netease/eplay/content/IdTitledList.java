/*
 * Pairs an id with a list and a text string; the constructor keeps the given list by reference
 * instead of copying it.
 */
package com.netease.eplay.content;

import java.util.ArrayList;

public class IdTitledList {
    public long id;
    public ArrayList list;
    public String text;

    public IdTitledList(long id, ArrayList images, String text){
        this.id = id;
        list = images;
        this.text = text;
    }
}
