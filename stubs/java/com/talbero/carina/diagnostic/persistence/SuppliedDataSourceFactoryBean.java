package com.talbero.carina.diagnostic.persistence;

import java.util.Collection;

import javax.sql.DataSource;

import org.springframework.beans.factory.FactoryBean;

/**
 * Stand-in for the host's use of a plug-in's data source supplier: the first data source the
 * supplier gives, or else the fallback data source when it gives none.
 */
public class SuppliedDataSourceFactoryBean implements FactoryBean<DataSource> {

	private IDataSourceSupplier<DataSource> _supplier;
	private DataSource _fallback;

	public void setSupplier(IDataSourceSupplier<DataSource> inSupplier) {
		_supplier = inSupplier;
	}

	public void setFallback(DataSource inFallback) {
		_fallback = inFallback;
	}

	public DataSource getObject() {
		Collection<DataSource> dataSources = _supplier.getDataSourceCollection();
		return dataSources.isEmpty() ? _fallback : dataSources.iterator().next();
	}

	public Class<?> getObjectType() {
		return DataSource.class;
	}

	public boolean isSingleton() {
		return true;
	}
}
