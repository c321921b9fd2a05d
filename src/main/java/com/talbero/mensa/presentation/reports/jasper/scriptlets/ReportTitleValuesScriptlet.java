/*
 * Supplies header values for a JasperReports report about one vessel visit, through a scriptlet
 * whose public methods report expressions can call. Report parameters are read by scanning the
 * inherited parametersMap for JRFillParameter entries with a given name, such as "Vessel",
 * "MoveKind", "Straddle" or "Driver". Database lookups run in a transaction under the system user
 * context via PersistenceTemplate callbacks, which write their results to instance fields that the
 * outer method then returns. The VesselVisitStatistics row for the "Vessel" parameter is loaded by
 * getTitleValue and kept, and that same load fills the berth hours and actual arrival and
 * departure dates, so vesselATA, vesselATD and getVvsBerthHours return null until getTitleValue
 * has run and found a row.
 */
package com.talbero.mensa.presentation.reports.jasper.scriptlets;

import com.talbero.argo.ArgoField;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.argo.business.xps.model.EcUser;
import com.talbero.framework.persistence.Entity;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.mensa.MensaBizMetafield;
import com.talbero.mensa.MensalyticsField;
import com.talbero.mensa.business.mensa.VesselCraneStatistics;
import com.talbero.mensa.business.mensalytics.VesselVisitStatistics;

import java.util.Date;
import java.util.Iterator;
import java.util.Set;

import net.sf.jasperreports.engine.JRDefaultScriptlet;
import net.sf.jasperreports.engine.fill.JRFillParameter;

import org.apache.log4j.Logger;

public class ReportTitleValuesScriptlet extends JRDefaultScriptlet {

    /**
     * Carrier visit gkey set by getCarrierGkey; it keeps its old value when a later lookup finds
     * no carrier visit.
     */
    private Long _cGkey;
    /**
     * Cached statistics row; once set, getTitleValue returns it without querying again.
     */
    private VesselVisitStatistics _titleEntity;
   
    /**
     * Each date is written inside a transaction callback, because an anonymous class cannot assign
     * the enclosing method's local variables.
     */
    private Date _firstMoveOrActivity;
    private Date _lastMoveOrActivity;
    private Date _lastMoveTime;
    private Date _firstMoveTime;
    private Date _ata;
    private Date _atd;
    
    /**
     * Only _berthHours is set as a side effect of getTitleValue; the others are set by their own
     * getter methods.
     */
    private String _berthHours;
    private String _workHours;
    private String _driverName;
    private String _cheName;

    public ReportTitleValuesScriptlet() {
    }
    
    /**
     * The lifecycle hooks from here to afterDetailEval are empty overrides, so the scriptlet does
     * no work while the report fills.
     */
    @SuppressWarnings({"UnusedDeclaration"})
    public void beforeReportInit() {
    }

    @SuppressWarnings({"UnusedDeclaration"})
    public void afterReportInit() {
    }

    @SuppressWarnings({"UnusedDeclaration"})
    public void beforePageInit() {
    }

    @SuppressWarnings({"UnusedDeclaration"})
    public void afterPageInit() {
    }

    @SuppressWarnings({"UnusedDeclaration"})
    public void beforeColumnInit() {
    }

    @SuppressWarnings({"UnusedDeclaration"})
    public void afterColumnInit() {
    }

    @SuppressWarnings({"UnusedDeclaration"})
    public void beforeGroupInit(String inGroupName) {
    }

    @SuppressWarnings({"UnusedDeclaration"})
    public void afterGroupInit(String inGroupName) {
    }

    @SuppressWarnings({"UnusedDeclaration"})
    public void beforeDetailEval() {
    }

    @SuppressWarnings({"UnusedDeclaration"})
    public void afterDetailEval() {
    }

    /**
     * Logs the argument and prefixes it with "Hello", so an input of "X" returns "HelloX".
     */
    @SuppressWarnings({"UnusedDeclaration"})
    public String testScriptletCall(String inString) {
        LOGGER.info("TestScriptlet.testScriptletCall(" + inString + ")");
        return "Hello" + inString;
    }

    /**
     * Scans every parameter, and the last one named "Vessel" wins. It returns null when there is
     * none; getCarrierGkey and getTitleValue use the result as their lookup key.
     */
    public String getVisitRef() {

    	String visitRef =  null;

    	Set keys = parametersMap.keySet();
		Iterator iterator = keys.iterator();
		while (iterator.hasNext()) {
			Object param = iterator.next();
			Object value = parametersMap.get(param);
			if (value instanceof JRFillParameter) {
				JRFillParameter jrFillParameter = (JRFillParameter) value;
				if (jrFillParameter.getName().equals("Vessel")) {
					visitRef = new String(jrFillParameter.getValue().toString());
				}
			}
		}

		return visitRef;
    }
    
    /**
     * Looks up the CarrierVisit whose id equals the "Vessel" parameter and returns its gkey. A
     * unique-entity query is used, so one match is expected.
     */
    public Long getCarrierGkey() {
    	UserContext inUc = UserContextUtils.getSystemUserContext();
        PersistenceTemplate pt = new PersistenceTemplate(inUc);
        pt.invoke(new CarinaPersistenceCallback() {
        @Override
        protected void doInTransaction() {

        	DomainQuery dq = QueryUtils.createDomainQuery("CarrierVisit")
        			.addDqPredicate(PredicateFactory.eq(ArgoField.CV_ID, getVisitRef()));
        	Entity qr = HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);

        	// With no match, _cGkey is left unchanged, so the method returns the gkey from an
        	// earlier successful call, or null.
        	if (qr != null) {
        		_cGkey = qr.getFieldLong(ArgoField.CV_GKEY);
        	}
        }
        });


        return _cGkey;
    }
    
    /**
     * Each of these vessel getters calls getTitleValue and reads one field from the cached row.
     */
    public String vesselName() {
    	return getTitleValue().getFieldString(MensalyticsField.VVS_VESSEL_NAME);
    }
    
    public String vesselRef() {
    	return getTitleValue().getFieldString(MensalyticsField.VVS_VISIT_REF);
    }
    
    public String vesselCode() {
    	return getTitleValue().getFieldString(MensalyticsField.VVS_VESSEL_CODE);
    }
    
    public String vesselInVoyage() {
    	return getTitleValue().getFieldString(MensalyticsField.VVS_IN_VOYAGE_NAME);
    }
    
    public String vesselService() {
    	return getTitleValue().getFieldString(MensalyticsField.VVS_SERVICE_CODE);
    }
    
    public Date vesselETA() {
    	return getTitleValue().getFieldDate(MensalyticsField.VVS_E_T_A);
    }
    
    public Date vesselETD() {
    	return getTitleValue().getFieldDate(MensalyticsField.VVS_E_T_D);
    }
    
    /**
     * Holds a value only after getTitleValue has loaded a row; otherwise null.
     */
    public Date vesselATA() {
    	return _ata;
    }
    
    public Date vesselATD() {
    	return _atd;
    }
    
    /**
     * When no row matches, _titleEntity stays null, so every later call runs the query again.
     */
    public VesselVisitStatistics getTitleValue() {
    	if(_titleEntity != null) {
    		return _titleEntity;
    	}
    	UserContext inUc = UserContextUtils.getSystemUserContext();
        PersistenceTemplate pt = new PersistenceTemplate(inUc);
        pt.invoke(new CarinaPersistenceCallback() {
        @Override
        protected void doInTransaction() {

        	DomainQuery dq = QueryUtils.createDomainQuery("VesselVisitStatistics")
        			.addDqPredicate(PredicateFactory.eq(MensalyticsField.VVS_VISIT_REF, getVisitRef()));
        	VesselVisitStatistics vvs = (VesselVisitStatistics) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);

        	// The actual arrival and departure come from the row's carrier visit, not from the
        	// statistics fields.
        	if (vvs != null) {
        		_titleEntity = vvs;
        		_berthHours = vvs.getVvsBerthHoursString();
        		_ata = vvs.getVvsCarrier().getCvATA();
        		_atd = vvs.getVvsCarrier().getCvATD();
        	}
        }
        });

    	return _titleEntity;
    }
    
    /**
     * Reads the commenced-work date from a newly constructed VesselCraneStatistics, not from any
     * loaded row.
     */
    public Date vesseCommencedWork() {
		VesselCraneStatistics vcs = new VesselCraneStatistics();
    	return  vcs.getVcsVesselCommencedWork();
    }
    
    /**
     * Opens its own transaction, then reads the date from the cached row. The first getTitleValue
     * call loads the row if needed, and the second call reuses it.
     */
    public Date getVvsFirstMoveOrActivity() {
    	UserContext inUc = UserContextUtils.getSystemUserContext();
        PersistenceTemplate pt = new PersistenceTemplate(inUc);
        pt.invoke(new CarinaPersistenceCallback() {
        @Override
        protected void doInTransaction() {
        	// With no statistics row, the field keeps its earlier value, initially null; the same
        	// holds in the three getters below.
        	if(getTitleValue()!= null)
        	_firstMoveOrActivity = getTitleValue().getFieldDate(MensaBizMetafield.VVS_FIRST_MOVE_OR_ACTIVITY);

        }
        });

    	return _firstMoveOrActivity;
    }
    
    public Date getVvsLastMoveOrActivity() {
    	UserContext inUc = UserContextUtils.getSystemUserContext();
        PersistenceTemplate pt = new PersistenceTemplate(inUc);
        pt.invoke(new CarinaPersistenceCallback() {
        @Override
        protected void doInTransaction() {
        	if(getTitleValue()!= null)
        	_lastMoveOrActivity = getTitleValue().getFieldDate(MensaBizMetafield.VVS_LAST_MOVE_OR_ACTIVITY);

        }
        });

    	return _lastMoveOrActivity;
    }
    
    public Date getVvsFirstMove() {
    	UserContext inUc = UserContextUtils.getSystemUserContext();
        PersistenceTemplate pt = new PersistenceTemplate(inUc);
        pt.invoke(new CarinaPersistenceCallback() {
        @Override
        protected void doInTransaction() {
        	if(getTitleValue()!= null)
        		_firstMoveTime = getTitleValue().getFieldDate(MensaBizMetafield.VVS_FIRST_MOVE);

        }
        });

    	return _firstMoveTime;
    }
    
    public Date getVvsLastMove() {
    	UserContext inUc = UserContextUtils.getSystemUserContext();
        PersistenceTemplate pt = new PersistenceTemplate(inUc);
        pt.invoke(new CarinaPersistenceCallback() {
        @Override
        protected void doInTransaction() {
        	if(getTitleValue()!= null)
            	_lastMoveTime = getTitleValue().getFieldDate(MensaBizMetafield.VVS_LAST_MOVE);

        }
        });

    	return _lastMoveTime;
    }
    
    /**
     * Returns the value filled by getTitleValue, so call getTitleValue or another vessel getter
     * first.
     */
    public String getVvsBerthHours() {
    	return _berthHours;
    }
    
    /**
     * Reads the work-hours string within a transaction in the same way the date getters do.
     */
    public String getVvsWorkHours() {
    	UserContext inUc = UserContextUtils.getSystemUserContext();
        PersistenceTemplate pt = new PersistenceTemplate(inUc);
        pt.invoke(new CarinaPersistenceCallback() {
        @Override
        protected void doInTransaction() {
        	if(getTitleValue()!= null)
        	_workHours = getTitleValue().getFieldString(MensaBizMetafield.VVS_WORK_HOURS);

        }
        });

    	return _workHours;
    }
    
  
	/**
	 * Takes the "MoveKind" parameter, expects a WiMoveKindEnum, and returns its name; returns null
	 * when the parameter is absent.
	 */
	public String getMoveKindString() {
	
		String moveKind = null;
		Set keys = parametersMap.keySet();
		Iterator iterator = keys.iterator();
		while (iterator.hasNext()) {
			Object param = iterator.next();
			Object value = parametersMap.get(param);
			if (value instanceof JRFillParameter) {
				JRFillParameter jrFillParameter = (JRFillParameter) value;
				if (jrFillParameter.getName().equals("MoveKind")) {
					WiMoveKindEnum mv = (WiMoveKindEnum)jrFillParameter.getValue();
					moveKind = mv.getName();
				}
			}
		}

		return moveKind;
	}
	
	/**
	 * Resolves the "Straddle" parameter to a CHE short name. Without that parameter it returns
	 * whatever an earlier call left in _cheName, or null.
	 */
	public String getCheNameString() {
		
		Set keys = parametersMap.keySet();
		Iterator iterator = keys.iterator();
		while (iterator.hasNext()) {
			Object param = iterator.next();
			Object value = parametersMap.get(param);
			if (value instanceof JRFillParameter) {
				JRFillParameter jrFillParameter = (JRFillParameter) value;
				if (jrFillParameter.getName().equals("Straddle")) {
					// The value is captured by the callback below, so it must stay effectively
					// final.
					String che = (String)jrFillParameter.getValue();
					
					UserContext inUc = UserContextUtils.getSystemUserContext();
			        PersistenceTemplate pt = new PersistenceTemplate(inUc);
			        pt.invoke(new CarinaPersistenceCallback() {
			        @Override
			        protected void doInTransaction() {
			        	
			        	// the CHE gkey follows the first ':' in the parameter value
			        	Long cheKey = Long.valueOf(che.substring(che.indexOf(':') + 1));
			        	Che xpeche = null;
			        	
			        	// A gkey of 0 skips the query and gives "NOT A VALID CHE", as does a gkey
			        	// with no match. If the value has no ':', indexOf returns -1 and the whole
			        	// string is parsed, and a non-numeric tail makes Long.valueOf throw
			        	// NumberFormatException. For example, "S:42" parses to 42.
			        	if (cheKey != null && cheKey != 0) {
			        		DomainQuery dq = QueryUtils.createDomainQuery("Che")
			        				.addDqPredicate(PredicateFactory.eq(ArgoField.CHE_GKEY, cheKey));
			        		xpeche = (Che) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
			        	}
			        	
			        	if (xpeche != null) {
			        		_cheName = xpeche.getCheShortName();
			        	} else {
			        		_cheName = "NOT A VALID CHE";
			        	}

			        }
			        });
				}

			}
		}

		return _cheName;
	}
	
	/**
	 * Resolves the "Driver" parameter to a user name in the same way getCheNameString resolves a
	 * CHE.
	 */
	public String getDriverNameString() {
		
		Set keys = parametersMap.keySet();
		Iterator iterator = keys.iterator();
		while (iterator.hasNext()) {
			Object param = iterator.next();
			Object value = parametersMap.get(param);
			if (value instanceof JRFillParameter) {
				JRFillParameter jrFillParameter = (JRFillParameter) value;
				if (jrFillParameter.getName().equals("Driver")) {
					String driver = (String)jrFillParameter.getValue();
					
					UserContext inUc = UserContextUtils.getSystemUserContext();
					PersistenceTemplate pt = new PersistenceTemplate(inUc);
					pt.invoke(new CarinaPersistenceCallback() {
						@Override
						protected void doInTransaction() {
							// the user gkey follows the first ':' in the parameter value
							Long driverKey = Long.valueOf(driver.substring(driver.indexOf(':') + 1));
				
				        	EcUser ecuser = null;
				        	
				        	// A gkey of 0 or a gkey with no match yields "NOT A VALID USER". For
				        	// example, "D:7" looks up the EcUser with gkey 7.
				        	if (driverKey != null && driverKey != 0) {
				        		DomainQuery dq = QueryUtils.createDomainQuery("EcUser")
				        				.addDqPredicate(PredicateFactory.eq(ArgoField.ECUSER_GKEY, driverKey));
				        		ecuser = (EcUser) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
				        	}
				        	
				        	if (ecuser != null) {
				        		_driverName = ecuser.getEcuserName();
				        	} else {
				        		_driverName = "NOT A VALID USER";
				        	}

						}
					});
				}

			}
		}

		return _driverName;
	}
	

    /**
     * Only testScriptletCall writes to this logger.
     */
    private static final Logger LOGGER = Logger.getLogger(ReportTitleValuesScriptlet.class);
}
