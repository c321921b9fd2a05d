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

	private Long rptdesGkey;
	private String rptdesName;
	private String rptdesDescription;
	private String rptdesDataSource;
	private ScopeEnum rptdesScope;
	private ScopeEnum rptdesMinScope;
	private ScopeEnum rptdesMaxScope;
	private String rptdesDesign;
	private String rptdesPredicate;

	public Serializable getPrimaryKey() {
		return rptdesGkey;
	}

	public static ReportDesign findReportDesign(String inName, ScopeEnum inScope) {
		return (ReportDesign) HibernateApi.getInstance().getUniqueEntityByDomainQuery(QueryUtils.createDomainQuery("ReportDesign")
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("rptdesName"), inName))
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("rptdesScope"), inScope)));
	}

	public static ReportDesign updateOrCreateReportDesign(String inName, String inDescription, String inDataSource, ScopeEnum inScope,
			ScopeEnum inMinScope, ScopeEnum inMaxScope, String inDesign, SavedPredicate inPredicate) {
		ReportDesign design = findReportDesign(inName, inScope);
		if (design == null) {
			design = new ReportDesign();
			design.setRptdesName(inName);
			design.setRptdesScope(inScope);
		}
		design.setRptdesDescription(inDescription);
		design.setRptdesDataSource(inDataSource);
		design.setRptdesMinScope(inMinScope);
		design.setRptdesMaxScope(inMaxScope);
		design.setRptdesDesign(inDesign);
		design.setRptdesPredicate(inPredicate == null ? null : inPredicate.toString());
		HibernateApi.getInstance().saveOrUpdate(design);
		return design;
	}

	public Long getRptdesGkey() {
		return rptdesGkey;
	}

	public void setRptdesGkey(Long inRptdesGkey) {
		rptdesGkey = inRptdesGkey;
	}

	public String getRptdesName() {
		return rptdesName;
	}

	public void setRptdesName(String inRptdesName) {
		rptdesName = inRptdesName;
	}

	public String getRptdesDescription() {
		return rptdesDescription;
	}

	public void setRptdesDescription(String inRptdesDescription) {
		rptdesDescription = inRptdesDescription;
	}

	public String getRptdesDataSource() {
		return rptdesDataSource;
	}

	public void setRptdesDataSource(String inRptdesDataSource) {
		rptdesDataSource = inRptdesDataSource;
	}

	public ScopeEnum getRptdesScope() {
		return rptdesScope;
	}

	public void setRptdesScope(ScopeEnum inRptdesScope) {
		rptdesScope = inRptdesScope;
	}

	public ScopeEnum getRptdesMinScope() {
		return rptdesMinScope;
	}

	public void setRptdesMinScope(ScopeEnum inRptdesMinScope) {
		rptdesMinScope = inRptdesMinScope;
	}

	public ScopeEnum getRptdesMaxScope() {
		return rptdesMaxScope;
	}

	public void setRptdesMaxScope(ScopeEnum inRptdesMaxScope) {
		rptdesMaxScope = inRptdesMaxScope;
	}

	public String getRptdesDesign() {
		return rptdesDesign;
	}

	public void setRptdesDesign(String inRptdesDesign) {
		rptdesDesign = inRptdesDesign;
	}

	public String getRptdesPredicate() {
		return rptdesPredicate;
	}

	public void setRptdesPredicate(String inRptdesPredicate) {
		rptdesPredicate = inRptdesPredicate;
	}
}
