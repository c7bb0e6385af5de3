package com.netease.eplay.content;

import java.util.ArrayList;

/**
 * Like TitledList, with an id; the list is held by reference.
 */
public class IdTitledList {
    public long id;
    public ArrayList list;
    public String title;

    public IdTitledList(long id, ArrayList l, String t){
        this.id = id;
        list = l;
        title = t;
    }
}
