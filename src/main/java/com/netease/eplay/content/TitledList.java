package com.netease.eplay.content;

import java.util.ArrayList;

/**
 * List paired with a display title; the list is held by reference.
 */
public class TitledList{
	public ArrayList list;
	public String title;
	
	public TitledList(ArrayList l, String t){
		list = l;
		title = t;
	}
}
