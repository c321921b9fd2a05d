/*
 * Shows an information dialog over the main frame with the global-search-not-supported label and
 * the framework's find-action label. No input is read and no result is returned.
 */
package com.talbero.mensa.ulc.server.application.controller;

import com.talbero.framework.FrameworkPropertyKeys;
import com.talbero.framework.presentation.command.ICommand;
import com.talbero.framework.ulc.server.application.controller.ControllerHelper;
import com.talbero.framework.ulc.server.application.view.message.OptionDialog;
import com.talbero.mensa.MensaPropertyKeys;

public class ShowMessageCommand implements ICommand {

    /**
     * Each call opens a new dialog, so repeated invocations show the message again.
     */
    public void execute() {
        OptionDialog.showInformation(ControllerHelper.getMainFrame(), MensaPropertyKeys.LABEL__GLOBAL_SEARCH_NOT_SUPPORTED, FrameworkPropertyKeys.LABEL_ACTION_FIND);
    }
}
