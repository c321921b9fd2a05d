-- Stand-in host tables: vessel classes and carrier itineraries (an owned itinerary keeps its visit from being purged).
CREATE TABLE vsl_vessel_class (
  gkey BIGINT AUTO_INCREMENT PRIMARY KEY,
  id VARCHAR(64),
  name VARCHAR(64),
  vessel_type VARCHAR(32)
) ENGINE=InnoDB;

CREATE TABLE argo_carrier_itinerary (
  gkey BIGINT AUTO_INCREMENT PRIMARY KEY,
  id VARCHAR(64),
  owner_cv_gkey BIGINT
) ENGINE=InnoDB;
