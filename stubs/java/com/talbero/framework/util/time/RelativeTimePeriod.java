package com.talbero.framework.util.time;

/**
 * Stand-in for the host's relative time period type (the module only declares one).
 */
public class RelativeTimePeriod {
}
