/*
 * Holds the yard block auxiliary list read through IBiMonitorContext, and can only be built
 * through the nested Builder because the constructor is private. The builder's list reference is
 * stored as given, with no copy, and stays null if the setter is never called.
 */
package com.talbero.mensa.business.bimonitor;

import com.talbero.mensa.business.model.YardBlockAuxiliary;

import java.util.List;

public class BiMonitorContext implements IBiMonitorContext {

	private List<YardBlockAuxiliary> _yardBlockAuxiliaryList;

	public static Builder builder() {
		return new Builder();
	}

	private BiMonitorContext(final Builder inBuilder) {
		_yardBlockAuxiliaryList = inBuilder._yardBlockAuxiliaryList;
	}

	@Override
	public List<YardBlockAuxiliary> getYardBlockAuxiliaryList() {
		return _yardBlockAuxiliaryList;
	}

	public static final class Builder {

		private List<YardBlockAuxiliary> _yardBlockAuxiliaryList;

		public IBiMonitorContext build() {
			return new BiMonitorContext(this);
		}

		public Builder setYardBlockAuxiliaryList(
				final List<YardBlockAuxiliary> inYardBlockAuxiliaryList) {
			_yardBlockAuxiliaryList = inYardBlockAuxiliaryList;
			return this;
		}
	}
}
