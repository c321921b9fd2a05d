package com.talbero.carina.diagnostic.persistence;

import java.util.Collection;

/**
 * Stand-in for the host's supplier of extra data sources: a plug-in hands the host the data
 * sources it has configured (none when it has none).
 */
public interface IDataSourceSupplier<T> {

	Collection<T> getDataSourceCollection();
}
