/*
 * Table and form controller for area code records tied to the yard in the user's current scope.
 * createQuery builds the table's domain query and, when the scope has a yard coordinate, keeps
 * only rows whose YAC_YARD matches it. New records are created through a show-create-form command
 * whose data command adds two field values to what the form supplies. YAC_YARD comes from the same
 * yard scope coordinate, and YAC_SCOPE is the primary key of a named EntitySet. Records created
 * here therefore fall inside the yard filter that createQuery applies.
 */
package com.talbero.mensa.ulc.server.application.controller.table;

import com.talbero.argo.ArgoField;
import com.talbero.argo.business.reference.ArgoScope;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.command.IEntityCommand;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.table.TableQueryFactory;
import com.talbero.framework.ulc.server.application.controller.form.CreateFormDataCommand;
import com.talbero.framework.ulc.server.application.controller.form.ICreateFormDataCommand;
import com.talbero.framework.ulc.server.application.controller.form.ShowCreateFormCommand;
import com.talbero.framework.ulc.server.application.controller.table.DefaultVariformTableViewController;
import com.talbero.framework.ulc.server.application.controller.table.TableLocation;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormView;
import com.talbero.framework.ulc.server.application.view.table.IMetafieldTableView;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.scope.ScopeCoordinates;
import com.talbero.mensa.MensaField;
import com.ulcjava.base.application.ULCRootPane;

import java.io.Serializable;

public class AreaCodeTableViewController extends DefaultVariformTableViewController {

    public AreaCodeTableViewController(String inTableVariformId, String inFormVariformId) {
        super(inTableVariformId, inFormVariformId);
    }

    protected void configureTableView(IMetafieldTableView inTableView) {
        super.configureTableView(inTableView);
        TableLocation.TableLocationList tableLocations = new TableLocation.TableLocationList();
        tableLocations.add(TableLocation.CONTEXT_MENU);
        tableLocations.add(TableLocation.DOUBLE_CLICK);

        tableLocations = new TableLocation.TableLocationList();
        tableLocations.add(TableLocation.CONTEXT_MENU);
        tableLocations.add(TableLocation.DROP_DOWN_BUTTON_PANE);
    }

    /**
     * Starts from the query the framework factory derives for this table and its definition, then
     * narrows it by yard.
     */
    protected DataQuery createQuery() {
        TableQueryFactory tableQueryFactory = new TableQueryFactory();
        DomainQuery query = tableQueryFactory.createDomainQuery(
                getTable(), getTableDefinition());

        //Filter data by scope and get area code details in scope
        Serializable yardGkey = getRequestContext().getUserContext().getScopeCoordinate().getScopeLevelCoord(ArgoScope.YARD.intValue());
        // When the user's scope has no yard-level coordinate, no predicate is added and the query
        // is not limited to a yard.
        if(yardGkey != null) {
            query.addDqPredicate(PredicateFactory.eq(MensaField.YAC_YARD, yardGkey));
        }
        return query;

    }

    /**
     * The returned command opens the create form; its nested data command decides which field
     * values are saved.
     */
    protected IEntityCommand createCreateCommand(String inFormId, final IMetafieldTableView inTableView) {
        return new ShowCreateFormCommand(inFormId) {
            protected ICreateFormDataCommand createCommand(ULCRootPane inFormWindow, IMetafieldFormView inMetafieldFormView) {

                CreateFormDataCommand createCommand = new CreateFormDataCommand(inMetafieldFormView, inFormWindow) {
                    // The form's own field changes come first, and the two values set below
                    // replace any the form supplied for those fields.
                    protected FieldChanges getFieldChanges() throws BizViolation {
                        FieldChanges fieldChanges = super.getFieldChanges();
                        // Based on the current page scope Yard .
                        RequestContext requestContext = getRequestContext();
                        UserContext userContext = requestContext.getUserContext();
                        ScopeCoordinates scopeCoordinates = userContext.getScopeCoordinate();
                        // Uses the same yard scope lookup as createQuery, so a new record matches
                        // the filter the table shows.
                        fieldChanges.setFieldChange(MensaField.YAC_YARD, scopeCoordinates.getScopeLevelCoord(ArgoScope.YARD.intValue()));

                        // Looks up the primary key of the EntitySet whose ENSET_NAME is "UN" and
                        // stores it as the record's scope.
                        Serializable entitySetKey = ViewHelper.getEntityPrimaryKey("EntitySet", "UN", ArgoField.ENSET_NAME);
                        fieldChanges.setFieldChange(MensaField.YAC_SCOPE, entitySetKey);
                        return fieldChanges;
                    }
                };
                return createCommand;
            }
        };
    }
}
