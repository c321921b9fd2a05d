package com.talbero.framework.quartz;

/**
 * Stand-in for the host's failure to delete a background job.
 */
public class DeleteJobException extends Exception {

	public DeleteJobException(String inMessage) {
		super(inMessage);
	}
}
