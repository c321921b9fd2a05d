/*
 * Supplies a dashboard gadget that shows one named image icon centred in a border-layout pane. The
 * panel is lazy: its component is built only when prepareComponent runs, and the image name is
 * read at that moment, so setImageName must be called before then.
 */
package com.talbero.mensa.ulc.server.application.controller.gadgets;

import com.talbero.framework.ulc.server.application.dashboard.AbstractGadgetPanelController;
import com.talbero.framework.ulc.server.application.view.IconId;
import com.talbero.framework.ulc.server.application.view.panel.AbstractLazyPanel;
import com.ulcjava.base.application.ULCBorderLayoutPane;
import com.ulcjava.base.application.ULCLabel;
import com.ulcjava.base.application.util.Dimension;

public class SimpleImageGadgetPanelController extends AbstractGadgetPanelController {

    @Override
    protected void internalPreparePanel() {
        _panel = new AbstractLazyPanel() {
            @Override
            protected void prepareComponent() {
                IconId icon = IconId.getInstance(getImageName());

                ULCLabel label = new ULCLabel(icon.getIcon());

                ULCBorderLayoutPane centeredPane = new ULCBorderLayoutPane();
                centeredPane.add(label, ULCBorderLayoutPane.CENTER);
                // The pane prefers 300x200 pixels and may grow to at most 600x300, with the label
                // kept in the centre.
                centeredPane.setPreferredSize(new Dimension(300,200) );
                centeredPane.setMaximumSize(new Dimension(600,300)) ;
                _component = centeredPane;
            }
        };
    }

    public String getImageName() {
        return _imageName;
    }

    public void setImageName(String inImageName) {
        _imageName = inImageName;
    }

    private String _imageName;
}
