package com.talbero.framework.ulc.server.application.controller.form;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.presentation.command.IEntityCommand;
import com.talbero.framework.quartz.QuartzJobDetail;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.ulc.server.context.UlcRequestContextFactory;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.message.MessageLevel;

import java.io.Serializable;
import java.util.Map;

/**
 * Stand-in for the host's factory of background-job forms. The job form (node selection) is not
 * drawn: it is taken as filled with the input given beforehand (ShowCreateFormCommand.setInput; field
 * "executionNode", none = this node) and submitted at once as the biz request the mapping names, or,
 * where the mapping names a background-job bean of the host (QuartzJobDetail), that job is fired.
 */
public class JobFormCommandFactory {

	private JobFormCommandFactory() {
	}

	public static IEntityCommand createRunBackgroundJobFormCommand(final String inFormId, final String inApiMapping) {
		return new IEntityCommand() {
			public void execute(String inEntityName, Serializable[] inPrimaryKeys) {
				Map<String, String> input = ShowCreateFormCommand.takeInput();
				if (Roastery.getBeanFactory().containsBean(inApiMapping) && Roastery.getBean(inApiMapping) instanceof QuartzJobDetail) {
					QuartzJobDetail job = (QuartzJobDetail) Roastery.getBean(inApiMapping);
					job.setExecutionNode(input.get("executionNode"));
					job.fire();
					return;
				}
				BizRequest request = new BizRequest(UlcRequestContextFactory.currentUlcRequestContext().getUserContext());
				if (input.get("executionNode") != null) {
					request.setParameter("executionNode", input.get("executionNode"));
				}
				BizResponse response = CrudDelegate.executeBizRequest(request, inApiMapping);
				ViewHelper.displayMessagesIfNeeded(response, MessageLevel.INFO, null, null);
				if (response.hasError()) {
					throw BizFailure.create(inApiMapping + ": " + response);
				}
			}
		};
	}
}
