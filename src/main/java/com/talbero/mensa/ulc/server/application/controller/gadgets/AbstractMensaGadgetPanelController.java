/*
 * Base for the gadget controllers. It loads gadget rows through the framework's fetch and hands
 * back new ValueObject instances, sizes the panel from a row count, and builds keys and titles
 * from a property of the form "key,label". Subclasses call setPreferredHeight after each load,
 * which sets both the requested height and its cap. getPreferredHeight later clamps the height
 * between DEFAULT_PEFERRED_HEIGHT and that cap, and both methods write the two height fields.
 */
package com.talbero.mensa.ulc.server.application.controller.gadgets;

import com.talbero.community.bento.BentoNode;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.ulc.server.application.dashboard.AbstractGadgetPanelController;
import com.talbero.framework.util.ValueObject;
import com.ulcjava.base.application.util.Dimension;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public abstract class AbstractMensaGadgetPanelController extends AbstractGadgetPanelController {

	protected static final int DEFAULT_PEFERRED_HEIGHT = 200;

    protected static final int MAX_ROWS = 30;

    protected static final int OFFSET = 100;

    /**
     * Every element of the fetched list must be a ValueObject, or the cast in cloneGadgetData
     * throws ClassCastException.
     */
    protected List getGadgetData(BentoNode inRequest) throws IOException {
    	List originalList = (List)fetchGadgetData(inRequest, getUserContext());
    	return cloneGadgetData(originalList);
    }
    
    private List cloneGadgetData(List inList) {
    	ArrayList clonedList = new ArrayList();
    	for (Iterator it = inList.iterator(); it.hasNext(); ) {
    		ValueObject vo = (ValueObject)it.next();
    		// Each row is rebuilt from its entity class name, primary key and field map, so
    		// callers hold objects apart from the ones fetchGadgetData returned; an empty list
    		// yields an empty list.
    		ValueObject newVo = new ValueObject(vo.getEntityClassName());
    		newVo.setEntityPrimaryKey(vo.getEntityPrimaryKey());
    		newVo.setFieldValues(vo.getMetafieldIdValueMapCopy());
    		clonedList.add(newVo);
    	}
    	return clonedList;
    }

    public int getPreferredHeight() {
        // Clamps and stores the result. With row height 34, 3 rows give 202 and are kept, 1 row
        // gives 134 and is raised to 200, and 40 rows give 1460 and are cut to the cap of 1120.
        if (_preferredHeight == 0 || _preferredHeight < DEFAULT_PEFERRED_HEIGHT) {
            _preferredHeight = DEFAULT_PEFERRED_HEIGHT;
        } else if (_preferredHeight > _maxPreferredHeight) {
            _preferredHeight = _maxPreferredHeight;
        }
        return _preferredHeight;
    }

    public void setPreferredHeight(int inNoOfRows, int inRowHeight) {
        // Until this is first called, both fields hold 200, so the height reported is 200.
        _preferredHeight = (inNoOfRows * inRowHeight) + OFFSET;
        _maxPreferredHeight = (MAX_ROWS * inRowHeight) + OFFSET;
    }

    public Dimension getPreferredSize() {
        Dimension dim = new Dimension(550, 350);
        // Always 800 wide (550 plus 250) and 350 high, whatever the row count.
        return new Dimension( ((Integer)dim.getWidth()).intValue()  + 250 ,
                        (Integer)dim.getHeight() );
    }

    // The property holds "key,label"; returns the part before the comma.
    protected String getCarrierKey(MetafieldId inMetafieldId){
        String vesselInfo = (String)getProperty(inMetafieldId);
        // A null or empty property gives an empty string; "V1,Alpha" gives "V1", and a value with
        // no comma is returned whole.
        if(StringUtils.isNotEmpty(vesselInfo)){
            int seperatorIndex = vesselInfo.indexOf(',');
            if(seperatorIndex == -1){
                return vesselInfo;
            }
            String value = vesselInfo.substring(0,seperatorIndex);
            return value;
        }
        return "";
    }

    // Prefixes the title with the label part of the "key,label" property and the row count.
    protected String getGadgetTitle(MetafieldId inMetafieldId, String inDisplayString, int inRowCount){
        String vesselInfo = (String)getProperty(inMetafieldId);
        // Uses the base title, because subclasses override getTitleAsString to call this method,
        // and calling it here would recurse.
        String titleName = super.getTitleAsString();
        String criteria = "";
        if(StringUtils.isNotEmpty(vesselInfo)){
            int seperatorIndex = vesselInfo.indexOf(',');
            if(seperatorIndex == -1){
                return titleName;
            }
            int size = vesselInfo.length();
            String label = vesselInfo.substring(seperatorIndex+1,size);
            criteria = label;
        }
        // With property "V1,Alpha", count 4 and display "Cranes", the title is "Alpha - 4 Cranes -
        // " followed by the base title; a count of 0 gives "Alpha - " plus the base title, and
        // "V1," leaves only the base title.
        if(criteria.length() > 0){
            if(inRowCount >0) {
                criteria = criteria + " - " + inRowCount + " " + inDisplayString;
            }
            titleName =criteria + " - " + titleName  ;
        }
        return titleName;
    }

    protected int _preferredHeight = DEFAULT_PEFERRED_HEIGHT;
	protected int _maxPreferredHeight = DEFAULT_PEFERRED_HEIGHT;


}
