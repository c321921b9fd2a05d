package com.talbero.mensa.business.bimonitor.purge;

/**
 * The purge manager of the auxiliary tables, under its older name.
 */
public interface IBiMonitorPurgeManager {
}
