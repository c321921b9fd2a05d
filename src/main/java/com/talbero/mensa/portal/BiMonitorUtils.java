package com.talbero.mensa.portal;

import org.jetbrains.annotations.NotNull;

public final class BiMonitorUtils {

    private BiMonitorUtils(){ }


    /**
     * Copies the millisecond timestamp as is; a null argument throws NullPointerException.
     */
    public static java.sql.Date convertToSqlDate(@NotNull java.util.Date inDate) {
        return new java.sql.Date(inDate.getTime());

    }
}
