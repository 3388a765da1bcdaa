package com.app.model;

/**
 * All six arrays stay null until assigned, and this class keeps no length relation between them.
 */
public class Table {
	  public String[] names ;
	  public int[]  starts  ;
	  public int[]  ends    ;
	  public int[]  lengths ;
	  public int[]  types   ;
	  public String[] labels;
}
