package com.talbero.argo.business.reports;

import com.talbero.argo.business.atoms.ScopeEnum;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.query.business.SavedPredicate;

import java.io.Serializable;

/**
 * Stand-in for the host's report design entity (table argo_report_design): a named report template over an entity, with its saved filter as text.
 */
public class ReportDesign extends HibernatingEntity {

	private Long repdesGkey;
	private String repdesName;
	private String repdesDescription;
	private String repdesEntity;
	private ScopeEnum repdesScope;
	private ScopeEnum repdesMinScope;
	private ScopeEnum repdesMaxScope;
	private String repdesXmlContent;
	private String repdesPredicate;

	public Serializable getPrimaryKey() {
		return repdesGkey;
	}

	public static ReportDesign findReportDesign(String inName, ScopeEnum inScope) {
		return (ReportDesign) HibernateApi.getInstance().getUniqueEntityByDomainQuery(QueryUtils.createDomainQuery("ReportDesign")
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("repdesName"), inName))
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("repdesScope"), inScope)));
	}

	public static ReportDesign updateOrCreateReportDesign(String inName, String inDescription, String inDataSource, ScopeEnum inScope,
			ScopeEnum inMinScope, ScopeEnum inMaxScope, String inDesign, SavedPredicate inPredicate) {
		ReportDesign design = findReportDesign(inName, inScope);
		if (design == null) {
			design = new ReportDesign();
			design.setRepdesName(inName);
			design.setRepdesScope(inScope);
		}
		design.setRepdesDescription(inDescription);
		design.setRepdesEntity(inDataSource);
		design.setRepdesMinScope(inMinScope);
		design.setRepdesMaxScope(inMaxScope);
		design.setRepdesXmlContent(inDesign);
		design.setRepdesPredicate(inPredicate == null ? null : inPredicate.toString());
		HibernateApi.getInstance().saveOrUpdate(design);
		return design;
	}

	public Long getRepdesGkey() {
		return repdesGkey;
	}

	public void setRepdesGkey(Long inRepdesGkey) {
		repdesGkey = inRepdesGkey;
	}

	public String getRepdesName() {
		return repdesName;
	}

	public void setRepdesName(String inRepdesName) {
		repdesName = inRepdesName;
	}

	public String getRepdesDescription() {
		return repdesDescription;
	}

	public void setRepdesDescription(String inRepdesDescription) {
		repdesDescription = inRepdesDescription;
	}

	public String getRepdesEntity() {
		return repdesEntity;
	}

	public void setRepdesEntity(String inRepdesEntity) {
		repdesEntity = inRepdesEntity;
	}

	public ScopeEnum getRepdesScope() {
		return repdesScope;
	}

	public void setRepdesScope(ScopeEnum inRepdesScope) {
		repdesScope = inRepdesScope;
	}

	public ScopeEnum getRepdesMinScope() {
		return repdesMinScope;
	}

	public void setRepdesMinScope(ScopeEnum inRepdesMinScope) {
		repdesMinScope = inRepdesMinScope;
	}

	public ScopeEnum getRepdesMaxScope() {
		return repdesMaxScope;
	}

	public void setRepdesMaxScope(ScopeEnum inRepdesMaxScope) {
		repdesMaxScope = inRepdesMaxScope;
	}

	public String getRepdesXmlContent() {
		return repdesXmlContent;
	}

	public void setRepdesXmlContent(String inRepdesXmlContent) {
		repdesXmlContent = inRepdesXmlContent;
	}

	public String getRepdesPredicate() {
		return repdesPredicate;
	}

	public void setRepdesPredicate(String inRepdesPredicate) {
		repdesPredicate = inRepdesPredicate;
	}
}
