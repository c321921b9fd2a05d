/*
 * Extends ExecutableSql with one named parameter. getParams exposes it as a single-entry map from
 * that name to the whole value collection.
 */
package com.talbero.mensa.persistence.mapper;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

public class NamedExecutableSql extends ExecutableSql {
    public NamedExecutableSql(String inSql, String inNamedParameter, Collection<Object> inValues) {
        super(inSql, inValues);
        this._namedParameter = inNamedParameter;
        // singletonMap holds the same collection reference that ExecutableSql keeps, so both views
        // share one set of values.
        this._params = Collections.<String,Collection<Object>>singletonMap(inNamedParameter, inValues);
    }

    public String getNamedParameter() {
        return _namedParameter;
    }

    public Map<String,Collection<Object>> getParams() {
        // The singleton map is wrapped again as unmodifiable before callers receive it.
        return Collections.unmodifiableMap(_params);
    }

    private String _namedParameter;
    private Map<String,Collection<Object>> _params;
}
