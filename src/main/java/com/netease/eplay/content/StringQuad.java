/*
 * A plain mutable holder for four strings, with no behavior.
 */
package com.netease.eplay.content;

public class StringQuad {
	  public String first;
	  public String second;
	  public String third;
	  public String fourth;
}
