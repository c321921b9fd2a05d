/*
 * Adds an action to the yard block table, in its context menu and drop-down button pane, for
 * assigning the selected yard blocks to an area. The action opens the update form MNS022 for the
 * selected keys. When exactly one row is selected, the form is pre-filled with that block's
 * current area code, copied into the form's area code field. On submit, the area code change is
 * moved from the form field to the yard block field and passed with every selected key to
 * MensaYardManager.assignAreaCode.
 */
package com.talbero.mensa.ulc.server.application.controller.table;

import com.talbero.argo.presentation.util.ArgoUserActions;
import com.talbero.argo.ulc.server.application.controller.table.ArgoDefaultVariformTableViewController;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.command.IEntityCommand;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.query.presentation.QueryUtils;
import com.talbero.framework.ulc.server.application.controller.AbstractEntityCommand;
import com.talbero.framework.ulc.server.application.controller.form.IUpdateFormDataCommand;
import com.talbero.framework.ulc.server.application.controller.form.ShowUpdateFormCommand;
import com.talbero.framework.ulc.server.application.controller.form.UpdateFormDataCommand;
import com.talbero.framework.ulc.server.application.controller.table.TableActionDescription;
import com.talbero.framework.ulc.server.application.controller.table.TableLocation;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormView;
import com.talbero.framework.ulc.server.application.view.table.IMetafieldTableView;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.mensa.MensaBizMetafield;
import com.talbero.mensa.MensaField;
import com.talbero.mensa.MensaPropertyKeys;
import com.talbero.mensa.business.gadgetdata.MensaYardManager;
import com.ulcjava.base.application.ULCRootPane;

import java.io.Serializable;

public class YardBlockTableViewController extends ArgoDefaultVariformTableViewController {

    public YardBlockTableViewController(String inTableVariformId, String inFormVariformId) {
        super(inTableVariformId, inFormVariformId);
    }


    @Override
    protected void configureTableView(final IMetafieldTableView inTableView) {
        super.configureTableView(inTableView);

        final TableLocation.TableLocationList tableLocations = new TableLocation.TableLocationList();
        tableLocations.add(TableLocation.CONTEXT_MENU);
        tableLocations.add(TableLocation.DOUBLE_CLICK);
        final TableLocation.TableLocationList tableLocationsList;
        // Add actions for the context menu and the toolbar.
        tableLocationsList = new TableLocation.TableLocationList();
        tableLocationsList.add(TableLocation.CONTEXT_MENU);
        tableLocationsList.add(TableLocation.DROP_DOWN_BUTTON_PANE);

        TableActionDescription actionDescription = new TableActionDescription();
        // The property key serves both as the action's name and as its display text.
        actionDescription.setName(MensaPropertyKeys.ASSIGN_YARD_BLOCKS_TO_AREA.getKey());
        actionDescription.setText(MensaPropertyKeys.ASSIGN_YARD_BLOCKS_TO_AREA);
        // The action sits under the select-action group. Its command receives the primary keys of
        // the rows selected in the table.
        addActionElement(FrameworkUserActions.SELECT_ACTION, ArgoUserActions.ASSIGN_YARD_BLOCKS_TO_AREA, actionDescription, tableLocationsList, new AbstractEntityCommand() {
            @Override
            public void execute(String inEntityName, final Serializable[] inPrimaryKeys) {
                // The anonymous subclass changes two things: how the form's changes are submitted
                // and how the form's starting values are loaded.
                IEntityCommand command = new ShowUpdateFormCommand("MNS022") {
                    protected IUpdateFormDataCommand createCommand(ULCRootPane inFormWindow, IMetafieldFormView inMetafieldFormView) {

                        UpdateFormDataCommand updateCommand = new UpdateFormDataCommand(inMetafieldFormView, inFormWindow) {
                            @Override
                            protected FieldChanges getFieldChanges() throws BizViolation {
                                // If the form reports no changes, they are returned unchanged and
                                // no assignment is made.
                                FieldChanges fcs= super.getFieldChanges();
                                if (fcs.getFieldChangeCount() > 0) {
                                    FieldChange areaCode = fcs.getFieldChange(MensaBizMetafield.BI_AREA_CODE);
                                    // The form's area code field holds a Long key, not the code
                                    // text.
                                    Long areaGkey = (Long) areaCode.getNewValue();
                                    // The change is moved to the yard block's own field, and the
                                    // form-only field is removed, so the changes passed on name
                                    // only yard block fields.
                                    fcs.setFieldChange(MensaField.YB_AREA_CODE, areaGkey);
                                    fcs.removeFieldChange(MensaBizMetafield.BI_AREA_CODE);
                                    MensaYardManager ym = new MensaYardManager();

                                    // The assignment covers all keys selected when the action
                                    // started, captured from execute, not only the single key the
                                    // form was opened with.
                                    ym.assignAreaCode(inPrimaryKeys, fcs);
                                }
                                return fcs;
                            }
                        };
                        return updateCommand;
                    }

                    // With exactly one row selected, only YB_AREA_CODE is queried for that key,
                    // and its value is copied into BI_AREA_CODE so the form field shows the
                    // current area. With zero or several rows selected, an empty value object of
                    // the form's entity is returned, so the form starts blank.
                    protected ValueHolder fetchCurrentValues(Form inForm, Serializable inPrimaryKey) {
                        //get the area code of the yard block when a single row is selected

                        RequestContext requestContext = getUlcRequestContext();
                        String entityName = inForm.getEntityId().getEntityName();
                        int rowsSelected = inTableView.getTable().getSelectedRowCount();

                        ValueObject vo = new ValueObject(entityName);

                        if (rowsSelected == 1) {
                            MetafieldIdList metafieldIdList = new MetafieldIdList();
                            metafieldIdList.add(MensaField.YB_AREA_CODE);
                            vo = QueryUtils.retrieveValueObjectForEntity(requestContext,
                                    entityName, inPrimaryKey, metafieldIdList);
                            vo.setFieldValue(MensaBizMetafield.BI_AREA_CODE,vo.getFieldValue(MensaField.YB_AREA_CODE));
                        }
                        return vo;
                    }
                };
                // No entity name is passed, so the form's own entity is used. The keys pass
                // through unchanged.
                command.execute(null, inPrimaryKeys);
            }

            public int getPrimaryKeySupport() {
                return 6;
            }
        });

    }
}
