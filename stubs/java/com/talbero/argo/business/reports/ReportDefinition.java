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

	private Long repdefGkey;
	private String repdefName;
	private String repdefDescription;
	private ReportDesign repdefReportDesign;
	private ReportOutputTypeEnum repdefOutputType;
	private String repdefFilter;

	public Serializable getPrimaryKey() {
		return repdefGkey;
	}

	public static ReportDefinition updateOrCreateReportDefinition(String inName, String inDescription, ReportDesign inDesign,
			ReportOutputTypeEnum inOutputType, SavedPredicate inPredicate) {
		ReportDefinition definition = (ReportDefinition) HibernateApi.getInstance().getUniqueEntityByDomainQuery(QueryUtils.createDomainQuery("ReportDefinition")
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("repdefName"), inName)));
		if (definition == null) {
			definition = new ReportDefinition();
			definition.setRepdefName(inName);
		}
		definition.setRepdefDescription(inDescription);
		definition.setRepdefReportDesign(inDesign);
		definition.setRepdefOutputType(inOutputType);
		definition.setRepdefFilter(inPredicate == null ? null : inPredicate.toString());
		HibernateApi.getInstance().saveOrUpdate(definition);
		return definition;
	}

	public Long getRepdefGkey() {
		return repdefGkey;
	}

	public void setRepdefGkey(Long inRepdefGkey) {
		repdefGkey = inRepdefGkey;
	}

	public String getRepdefName() {
		return repdefName;
	}

	public void setRepdefName(String inRepdefName) {
		repdefName = inRepdefName;
	}

	public String getRepdefDescription() {
		return repdefDescription;
	}

	public void setRepdefDescription(String inRepdefDescription) {
		repdefDescription = inRepdefDescription;
	}

	public ReportDesign getRepdefReportDesign() {
		return repdefReportDesign;
	}

	public void setRepdefReportDesign(ReportDesign inRepdefReportDesign) {
		repdefReportDesign = inRepdefReportDesign;
	}

	public ReportOutputTypeEnum getRepdefOutputType() {
		return repdefOutputType;
	}

	public void setRepdefOutputType(ReportOutputTypeEnum inRepdefOutputType) {
		repdefOutputType = inRepdefOutputType;
	}

	public String getRepdefFilter() {
		return repdefFilter;
	}

	public void setRepdefFilter(String inRepdefFilter) {
		repdefFilter = inRepdefFilter;
	}
}
