/*
 * Holds six arrays for texts, text sizes, colors, x and y offsets and alignments, none allocated.
 */
package com.app.model;

public class Table {
	  public String[] texts ;
	  public int[]  textSizes  ;
	  public int[]  textColors    ;
	  public int[]  offsetsX ;
	  public int[]  offsetsY   ;
	  public String[] alignments;
}
