package com.talbero.argo.business.model;

import com.talbero.framework.persistence.HibernatingEntity;

/**
 * Stand-in for the host's base of a carrier visit's details (for a vessel: VesselVisitDetails).
 */
public abstract class VisitDetails extends HibernatingEntity {

	public abstract Long getCvdGkey();
}
