-- Stand-in host tables of the purge framework: entities it could not delete, and carrier itineraries.
CREATE TABLE argo_purged_failed_entity (
  gkey BIGINT AUTO_INCREMENT PRIMARY KEY,
  entity_name VARCHAR(255),
  entity_gkey BIGINT,
  last_attempt DATETIME
);

CREATE TABLE argo_carrier_itinerary (
  gkey BIGINT AUTO_INCREMENT PRIMARY KEY,
  owner_cv_gkey BIGINT
);
