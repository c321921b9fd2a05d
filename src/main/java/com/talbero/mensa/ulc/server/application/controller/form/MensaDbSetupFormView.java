/*
 * Builds a lazily created panel whose INITIALIZE REPORTS button sends the mnsaImportBuiltInReports
 * business request. The button sits under a bold blue instruction banner, and the whole panel is
 * centred in a 3x3 grid of fillers. prepareComponent builds this layout when the lazy panel first
 * needs it. Separately, addFunction records a new button and a progress bar per label key in
 * insertion-ordered maps, and getButtonForFunction and getProgressBar look them up by that same
 * key.
 */
package com.talbero.mensa.ulc.server.application.controller.form;

import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.ulc.server.application.controller.listener.AbstractCarinaActionListener;
import com.talbero.framework.ulc.server.application.help.HelpManager;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.ulc.server.application.view.panel.AbstractLazyPanel;
import com.talbero.framework.ulc.server.context.UlcRequestContext;
import com.talbero.framework.ulc.server.context.UlcRequestContextFactory;
import com.talbero.framework.ulc.server.extension.ULCCarinaButton;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.mensa.MensaPropertyKeys;
import com.ulcjava.base.application.ULCBorderLayoutPane;
import com.ulcjava.base.application.ULCBoxPane;
import com.ulcjava.base.application.ULCButton;
import com.ulcjava.base.application.ULCComponent;
import com.ulcjava.base.application.ULCContainer;
import com.ulcjava.base.application.ULCFiller;
import com.ulcjava.base.application.ULCHtmlPane;
import com.ulcjava.base.application.ULCProgressBar;
import com.ulcjava.base.application.event.ActionEvent;
import com.ulcjava.base.application.util.Color;
import com.ulcjava.base.application.util.Font;
import com.ulcjava.base.application.util.HTMLUtilities;

import java.util.LinkedHashMap;
import java.util.Map;

public class MensaDbSetupFormView extends AbstractLazyPanel {
    /**
     * Both maps are keyed by the label PropertyKey, and LinkedHashMap keeps the order in which
     * functions were added.
     */
    private Map _buttonMap = new LinkedHashMap();
    private Map _progressBarMap = new LinkedHashMap();

    protected void prepareComponent() {
        _component = layoutComponents();
    }

    /**
     * Creates the button with the translated label and an HTML tooltip from the help key, plus a
     * progress bar stored under the same key. Adding the same label twice replaces both earlier
     * entries. The button is recorded and returned here, not placed into the layout.
     */
    public ULCButton addFunction(PropertyKey inLabel, PropertyKey inHelpText) {
        ULCCarinaButton button = ViewHelper.createButton(inLabel, null);
        ViewHelper.setHTMLToolTipText(button, inHelpText);

        ULCProgressBar progressBar = new ULCProgressBar();

        _buttonMap.put(inLabel, button);
        _progressBarMap.put(inLabel, progressBar);
        return button;
    }

    public ULCButton getButtonForFunction(PropertyKey inPropertyKey) {
        // Forces the lazy layout to be built first, then returns null for any key that was never
        // passed to addFunction.
        initIfNeeded();
        return (ULCButton) _buttonMap.get(inPropertyKey);
    }

    private ULCComponent layoutComponents() {
        ULCBoxPane buttonPane = new ULCBoxPane(1,0);
        ULCButton helpButton1 = new ULCButton("INITIALIZE REPORTS");
        helpButton1.addActionListener(new AbstractCarinaActionListener(){
            // On click, builds a business request from the current user's context and sends it to
            // the mnsaImportBuiltInReports API through CrudDelegate.
            public void safeActionPerformed(ActionEvent e) {
                UlcRequestContext ulcRequestContext = UlcRequestContextFactory.currentUlcRequestContext();
                BizRequest req = new BizRequest(ulcRequestContext.getUserContext());
                BizResponse out = CrudDelegate.executeBizRequest(req,"mnsaImportBuiltInReports");
                out.getQueryResult();
            }
        });
        // The expanding filler comes first and takes the spare space, which pushes the button into
        // the bottom-right corner of its pane.
        buttonPane.add(ULCBoxPane.BOX_EXPAND_EXPAND, new ULCFiller());
        buttonPane.add(ULCBoxPane.BOX_RIGHT_BOTTOM, helpButton1);



        ULCBoxPane buttonPane2 = new ULCBoxPane(1,0);
        ULCButton helpButton2 = new ULCButton("SETUP");
        HelpManager.getHelp();
        buttonPane2.add(ULCBoxPane.BOX_EXPAND_EXPAND, new ULCFiller());
        buttonPane2.add(ULCBoxPane.BOX_RIGHT_BOTTOM, helpButton2);


        // The west side holds the import button and the north side holds the banner. The pane is
        // then wrapped in a border titled with the translated INIT_REPORTS label.
        ULCBorderLayoutPane borderPane = new ULCBorderLayoutPane();
        borderPane.add(buttonPane,ULCBorderLayoutPane.WEST);
        borderPane.add(createWarningPane(),ULCBorderLayoutPane.NORTH);
        borderPane.add(createWarningPane(),ULCBorderLayoutPane.NORTH);
        ULCContainer contentContainer = ViewHelper.createTitledBorderPane(borderPane, ViewHelper.getTranslation(MensaPropertyKeys.INIT_REPORTS));

        // In the 3x3 grid, a filler spans the top row, then filler, content and filler share the
        // middle row, and another filler spans the bottom row. The fillers absorb extra space, so
        // the titled content stays in the centre cell.
        ULCBoxPane box = new ULCBoxPane(3, 3);
        box.add(3, ULCBoxPane.BOX_EXPAND_EXPAND, new ULCFiller());
        box.add(ULCBoxPane.BOX_EXPAND_EXPAND, new ULCFiller());
        box.add(ULCBoxPane.BOX_CENTER_CENTER, contentContainer);
        box.add(ULCBoxPane.BOX_EXPAND_EXPAND, new ULCFiller());
        box.add(3, ULCBoxPane.BOX_EXPAND_EXPAND, new ULCFiller());
        return box;
    }

     /**
      * The instruction text is set in 22pt bold blue, derived from the pane's own font so only
      * style and size change. The pane is transparent so the surrounding background shows through.
      */
     protected final ULCComponent createWarningPane() {
        ULCBoxPane msgPane = new ULCBoxPane(1,1);
        ULCHtmlPane htmlPane = new ULCHtmlPane();

        htmlPane.setOpaque(false);
        msgPane.add(ULCBoxPane.BOX_EXPAND_TOP, htmlPane);

        Font font = htmlPane.getFont().deriveFont(Font.BOLD, 22f);
        htmlPane.setText(HTMLUtilities.convertToHtmlWithStyle(font, Color.blue, "To Setup Default Report Designs and Definitions \nClick the Button"));

        return ViewHelper.createTitledBorderPane(htmlPane, (String) null);
    }

    /**
     * Unlike getButtonForFunction, this does not trigger the lazy layout, and it returns null for
     * unknown keys.
     */
    public ULCProgressBar getProgressBar(PropertyKey inFunctionKey) {
        return (ULCProgressBar) _progressBarMap.get(inFunctionKey);
    }
}
