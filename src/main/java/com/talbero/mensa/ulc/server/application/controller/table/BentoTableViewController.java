/*
 * Turns a BentoNode tree into table rows: each child of the root becomes one ValueObject in a
 * MutableValueHolderTableModel. The row key is the child's name. Each viewable field takes the
 * matching attribute's value, with strings converted to AtomizedEnum constants when the field's
 * type is one. createTableModel converts the root node given at construction. refresh converts a
 * new node and replaces the values in the model already on screen. addComputedColumns is an empty
 * hook that subclasses can override to add values per row.
 */
package com.talbero.mensa.ulc.server.application.controller.table;

import com.talbero.community.bento.BentoAttribute;
import com.talbero.community.bento.BentoNode;
import com.talbero.framework.metafields.IMetafieldDictionary;
import com.talbero.framework.metafields.Metafield;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.ulc.server.application.controller.table.DefaultVariformTableViewController;
import com.talbero.framework.ulc.server.application.model.table.AbstractMetafieldTableModel;
import com.talbero.framework.ulc.server.application.model.table.MutableValueHolderTableModel;
import com.talbero.framework.ulc.server.context.UlcRequestContext;
import com.talbero.framework.ulc.server.context.UlcRequestContextFactory;
import com.talbero.framework.util.AtomizedEnum;
import com.talbero.framework.util.ValueObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class BentoTableViewController extends DefaultVariformTableViewController {

    /**
     * Used only when the initial table model is built; refresh takes its own node and does not
     * change this one.
     */
    private BentoNode _rootNode;

    public BentoTableViewController(BentoNode inRootNode, String inTableVariformId)
    {
        super(inTableVariformId, (String) null);
        _rootNode = inRootNode;
    }


    /**
     * Columns are the fields the table definition marks as viewable in the current request, and
     * the same list decides which attributes are read.
     */
    protected AbstractMetafieldTableModel createTableModel() {

        MetafieldIdList viewableFields = getTableDefinition().getViewableFields(getRequestContext());

        List rowList = convertBentoNodeToTableData(_rootNode, viewableFields);

        return new MutableValueHolderTableModel(
            rowList, viewableFields, getTableDefinition().getId(), getTableDefinition());

    }

    private void addNodeAsRow(BentoNode inNode, List inRowList, MetafieldIdList inViewableFields) {

        UlcRequestContext ulcRequestContext = UlcRequestContextFactory.currentUlcRequestContext();
        IMetafieldDictionary metafieldDictionary = ulcRequestContext.getIMetafieldDictionary();
        ValueObject valueObject = new ValueObject("bento");

        String nodeName = inNode.getName();
        // Digit-only names become Long keys, e.g. "42" gives 42L, while "A1" stays a String. A
        // digit string beyond the long range makes the Long constructor throw
        // NumberFormatException.
        if (StringUtils.isNumeric(nodeName))
            valueObject.setEntityPrimaryKey(new Long(nodeName));
        else
            valueObject.setEntityPrimaryKey(nodeName);

        for(int i = 0; i < inViewableFields.getSize(); i++) {

            MetafieldId columnFieldId = inViewableFields.get(i);
            // The attribute is matched by the column's field id string.
            BentoAttribute attribute =  inNode.findAttribute(columnFieldId.getFieldId());

            // A missing attribute leaves the column null, so every viewable field is set on every
            // row.
            Object value = null;
            if (attribute != null) {

                Object rawValue = attribute.getValueAsObject();
                Metafield metafield = metafieldDictionary.findMetafield(columnFieldId);
                Class valueClass = metafield.getValueClass();
                // Only string values in fields whose value class is an AtomizedEnum subtype are
                // resolved; all other values are stored as they are.
                if (valueClass != null && AtomizedEnum.class.isAssignableFrom(valueClass) && rawValue instanceof String) {
                    value = AtomizedEnum.resolve(valueClass, (String) rawValue);
                } else
                    value = rawValue;
            }

            valueObject.setFieldValue(columnFieldId, value);
        }

        // Runs after all viewable fields are set, so an override can read or overwrite them before
        // the row is added.
        addComputedColumns(inNode, valueObject);

        inRowList.add(valueObject);
    }

    /**
     * First cut implementation does not do anything for computed columns. Created for the benefit of derived
     * classes that will need to do so.
     * @param inBentoNode
     * @param inVao
     */
    protected void addComputedColumns(BentoNode inBentoNode, ValueObject inVao) {

    }

    /**
     * Viewable fields are recomputed per call. The cast relies on the model that createTableModel
     * built.
     */
    public void refresh(BentoNode inFreshData) {
        MetafieldIdList viewableFields = getTableDefinition().getViewableFields(getRequestContext());
        List values = convertBentoNodeToTableData(inFreshData, viewableFields);
        MutableValueHolderTableModel tableModel = (MutableValueHolderTableModel) getTableView().getTable().getMetafieldTableModel();
        tableModel.replaceValues(values);
    }

    protected List convertBentoNodeToTableData(BentoNode inBentoNode, MetafieldIdList inViewableFields) {
        // Only the child nodes become rows; the root node itself is skipped.
        List rowList = new ArrayList();
        // Rows follow the child iteration order, and a root with no children gives an empty list.
        Iterator iterator = inBentoNode.getNodesIterator();
        while (iterator.hasNext()) {
            BentoNode node = (BentoNode) iterator.next();
            addNodeAsRow(node, rowList, inViewableFields);
        }
        return rowList;
    }
}
