package com.talbero.framework.portal;

/**
 * Stand-in for the host's cluster helper: the node a job runs on; one node here, so the request's "executionNode" parameter or null.
 */
public class QuartzClusterUtil {

	public static String getClusterExecutionNode(BizRequest inRequest) {
		Object node = inRequest.getParameterValue("executionNode");
		return node == null ? null : node.toString();
	}
}
