package com.talbero.framework.quartz;

/**
 * Stand-in for the host's failure to delete a background job that does not exist.
 */
public class DeleteJobNotFoundException extends DeleteJobException {

	public DeleteJobNotFoundException(String inMessage) {
		super(inMessage);
	}
}
