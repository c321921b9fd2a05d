/*
 * Demo gadget that shows the gadget description above an image and swaps between two images on
 * each refresh. An image property, read when the panel is prepared, can replace the default image.
 * The labels exist only after the lazy panel builds its component, and changes to the description
 * property are pushed into the top label.
 */
package com.talbero.mensa.ulc.server.application.controller.gadgets;

import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.ulc.server.application.dashboard.AbstractGadgetPanelController;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.ulc.server.application.view.panel.AbstractLazyPanel;
import com.talbero.framework.web.FrameworkGuiMetafield;
import com.talbero.mensa.web.MensaGuiMetafield;
import com.ulcjava.base.application.ULCBorderLayoutPane;
import com.ulcjava.base.application.ULCLabel;
import com.ulcjava.base.application.util.Dimension;
import com.ulcjava.base.application.util.ULCIcon;

public class HelloWorldGadgetPanelController extends AbstractGadgetPanelController {

    @Override
    public void internalPreparePanel() {
        String imageUrl = (String) getProperty(MensaGuiMetafield.GADGET_HELLO_WORLD_IMAGE);
        if (imageUrl != null) {
            // getResource resolves the path against this class: a leading slash means the
            // classpath root, otherwise the class's package.
            _helloWorld = new ULCIcon(getClass().getResource(imageUrl));
        }
        _panel = new MyPanel();
    }

    /**
     * The icon swaps before the counter check, so it changes even on calls that throw. From a
     * count of 0, the first four calls throw NullPointerException and the next five raise the
     * count to 9. The call after that resets it to 0 and then 1, and three more calls throw before
     * the cycle repeats.
     */
    public void refresh() {
        if (_toggle) {
            _iconLabel.setIcon(_helloWorldFromNavis);
        } else {
            _iconLabel.setIcon(_helloWorld);
        }
        _toggle = !_toggle;
        if (_count < 4) {
            _count++;
            throw new NullPointerException("This is a fake Null exception");
        } else if (_count > 8) {
            _count = 0;
        }
        _count++;
    }

    @Override
    public void propertyChanged(FieldChange inChange) {
        if (inChange.getFieldId().equals(FrameworkGuiMetafield.GADGET_DESCRIPTION.getFieldId())) {
            updateDescription((String) inChange.getNewValue());
        }
        super.propertyChanged(inChange);
    }

    private void updateDescription(String inDescription) {
        // The label is created only in prepareComponent, so a change that arrives before the panel
        // is built is dropped here.
        if (_descriptionLabel == null) {
            return;
        }
        _descriptionLabel.setText(inDescription);
    }

    private class MyPanel extends AbstractLazyPanel {

        @Override
        protected void prepareComponent() {
            _component = new ULCBorderLayoutPane();
            // The description is run through ViewHelper translation only when the label is first
            // built; updateDescription later sets the raw text.
            _descriptionLabel = new ULCLabel(ViewHelper.getTranslation(HelloWorldGadgetPanelController.this.getDescription()));
            ((ULCBorderLayoutPane) _component).add(_descriptionLabel, ULCBorderLayoutPane.NORTH);
            _iconLabel = new ULCLabel(_helloWorld);
            ((ULCBorderLayoutPane) _component).add(_iconLabel, ULCBorderLayoutPane.CENTER);
            _component.setPreferredSize(new Dimension(200, 200));
            _component.setMaximumSize(new Dimension(600, 200));
        }

    }

    private int _count;
    private ULCLabel _iconLabel;
    private ULCLabel _descriptionLabel;
    /**
     * Default image, replaced in internalPreparePanel when the image property is set.
     */
    private ULCIcon _helloWorld = new ULCIcon(this.getClass().getResource("/images/helloWorld.gif"));
    /**
     * Second image, shown on alternate refreshes; refresh shows it first because _toggle starts
     * true.
     */
    private ULCIcon _helloWorldFromNavis = new ULCIcon(this.getClass().getResource("/images/helloWorldFromNavis.gif"));
    private boolean _toggle = true;


}
