-- Stand-in host tables for the vessel classes and carrier itineraries the module's test suites create.
CREATE TABLE vsl_vessel_class (
  gkey BIGINT AUTO_INCREMENT PRIMARY KEY,
  id VARCHAR(64),
  name VARCHAR(64),
  vessel_type VARCHAR(32)
) ENGINE=InnoDB;

CREATE TABLE argo_carrier_itinerary (
  gkey BIGINT AUTO_INCREMENT PRIMARY KEY,
  id VARCHAR(64)
) ENGINE=InnoDB;
