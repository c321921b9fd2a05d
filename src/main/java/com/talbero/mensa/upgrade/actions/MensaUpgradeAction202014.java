/*
 * Marks build 202014 as an upgrade step that changes nothing: upgradeTask makes no database call
 * and only returns a newly created message collector, so running it has no effect beyond the build
 * number it reports.
 */
package com.talbero.mensa.upgrade.actions;

import com.talbero.framework.upgrade.AbstractUpgradeAction;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;

import org.apache.log4j.Logger;

public class MensaUpgradeAction202014 extends AbstractUpgradeAction {

    /**
     * Get the build number.
     * @return the build number increment for the action.
     */
    @Override
    public Integer getBuildNumber() {
        return _buildNumber;
    }


    @Override
    public MessageCollector upgradeTask() {
        return MessageCollectorFactory.createMessageCollector();
    }


    private Integer _buildNumber = new Integer(202014);

    private static final Logger LOGGER = Logger.getLogger(MensaUpgradeAction202014.class);
}
