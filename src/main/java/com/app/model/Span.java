/*
 * Holds a start and an end integer, both beginning at zero.
 */
package com.app.model;

public class Span {	
		public int start = 0;
		public int end = 0;
}
