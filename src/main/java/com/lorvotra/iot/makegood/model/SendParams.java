package com.lorvotra.iot.makegood.model;

/**
 * Payload of a confirm panel: the command to run on OK and its argument (an id).
 */
public class SendParams {
	public int command;
	public int id;
}
