package com.talbero.inventory.business.moves;

import java.util.List;

/**
 * Stand-in for the host's work finder: the names of the points of work planned for a carrier visit.
 */
public interface IWorkFinder {

	List<String> findPOWNamesForCarrierVisit(String inCarrierVisitId);
}
