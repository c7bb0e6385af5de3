package com.netease.eplay.content;

import java.util.ArrayList;

/**
 * Draft images paired with the draft's text; the list is held by reference.
 */
public class TitledList{
	public ArrayList list;
	public String text;
	
	public TitledList(ArrayList images, String text){
		list = images;
		this.text = text;
	}
}
