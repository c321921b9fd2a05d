/*
 * Hands each column to the inherited assertDropFkConstraint in a separate call, fm_pos_bin first
 * and to_pos_bin second. Both calls share one collector, which is then returned with the results
 * of both.
 */
package com.talbero.mensa.upgrade.actions;

import com.talbero.framework.upgrade.AbstractUpgradeAction;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;

import org.jetbrains.annotations.Nullable;

/**
 * Drops the FK constraints on the fm_pos_bin and to_pos_bin columns of mns_ar_move_record.
 */
public class MensaUpgradeAction370002 extends AbstractUpgradeAction {

    private static final Integer BUILD_NUMBER = 370002;

    @Override
    public Integer getBuildNumber() {
        return BUILD_NUMBER;
    }

    @Nullable
    @Override
    public MessageCollector upgradeTask() {
        MessageCollector mc = MessageCollectorFactory.createMessageCollector();

        assertDropFkConstraint(mc, "mns_ar_move_record", new String[]{"fm_pos_bin"});
        assertDropFkConstraint(mc, "mns_ar_move_record", new String[] {"to_pos_bin"});

        // Although the method is marked @Nullable, this implementation always returns the
        // collector.
        return mc;
    }
}
