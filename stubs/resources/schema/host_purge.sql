-- Stand-in host table of the purge framework: entities it could not delete.
CREATE TABLE argo_purged_failed_entity (
  gkey BIGINT AUTO_INCREMENT PRIMARY KEY,
  entity_name VARCHAR(255),
  entity_gkey BIGINT,
  last_attempt DATETIME
);
