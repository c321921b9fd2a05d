package com.talbero.argo.business.reports;

import com.talbero.argo.business.atoms.ReportOutputTypeEnum;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.query.business.SavedPredicate;

import java.io.Serializable;

/**
 * Stand-in for the host's report definition entity (table argo_report_definition): a report design run with an output type and filter.
 */
public class ReportDefinition extends HibernatingEntity {

	private Long rptdefGkey;
	private String rptdefName;
	private String rptdefDescription;
	private ReportDesign rptdefDesign;
	private ReportOutputTypeEnum rptdefOutputType;
	private String rptdefPredicate;

	public Serializable getPrimaryKey() {
		return rptdefGkey;
	}

	public static ReportDefinition updateOrCreateReportDefinition(String inName, String inDescription, ReportDesign inDesign,
			ReportOutputTypeEnum inOutputType, SavedPredicate inPredicate) {
		ReportDefinition definition = (ReportDefinition) HibernateApi.getInstance().getUniqueEntityByDomainQuery(QueryUtils.createDomainQuery("ReportDefinition")
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("rptdefName"), inName)));
		if (definition == null) {
			definition = new ReportDefinition();
			definition.setRptdefName(inName);
		}
		definition.setRptdefDescription(inDescription);
		definition.setRptdefDesign(inDesign);
		definition.setRptdefOutputType(inOutputType);
		definition.setRptdefPredicate(inPredicate == null ? null : inPredicate.toString());
		HibernateApi.getInstance().saveOrUpdate(definition);
		return definition;
	}

	public Long getRptdefGkey() {
		return rptdefGkey;
	}

	public void setRptdefGkey(Long inRptdefGkey) {
		rptdefGkey = inRptdefGkey;
	}

	public String getRptdefName() {
		return rptdefName;
	}

	public void setRptdefName(String inRptdefName) {
		rptdefName = inRptdefName;
	}

	public String getRptdefDescription() {
		return rptdefDescription;
	}

	public void setRptdefDescription(String inRptdefDescription) {
		rptdefDescription = inRptdefDescription;
	}

	public ReportDesign getRptdefDesign() {
		return rptdefDesign;
	}

	public void setRptdefDesign(ReportDesign inRptdefDesign) {
		rptdefDesign = inRptdefDesign;
	}

	public ReportOutputTypeEnum getRptdefOutputType() {
		return rptdefOutputType;
	}

	public void setRptdefOutputType(ReportOutputTypeEnum inRptdefOutputType) {
		rptdefOutputType = inRptdefOutputType;
	}

	public String getRptdefPredicate() {
		return rptdefPredicate;
	}

	public void setRptdefPredicate(String inRptdefPredicate) {
		rptdefPredicate = inRptdefPredicate;
	}
}
