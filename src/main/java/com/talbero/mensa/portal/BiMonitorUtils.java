package com.talbero.mensa.portal;

import org.jetbrains.annotations.Nullable;

public final class BiMonitorUtils {

    private BiMonitorUtils(){ }


    /**
     * Copies the millisecond timestamp as is; a null date (a time not yet known) stays null.
     */
    public static java.sql.Date convertToSqlDate(@Nullable java.util.Date inDate) {
        return inDate == null ? null : new java.sql.Date(inDate.getTime());

    }
}
