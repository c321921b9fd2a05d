-- Stand-in for the host platform's tables that the module reads or writes.

-- Settings: one row overrides a setting's default (cfg_id = module + group + code, e.g. MENSPARCS003).
CREATE TABLE config_settings (
  gkey BIGINT AUTO_INCREMENT PRIMARY KEY,
  cfg_id VARCHAR(64) NOT NULL,
  cnfig_value VARCHAR(255),
  scope VARCHAR(32),
  scope_gkey VARCHAR(64)
) ENGINE=InnoDB;

-- Scope: operator > complex > facility > yard. Users work in the first yard.
CREATE TABLE argo_operator (
  gkey BIGINT AUTO_INCREMENT PRIMARY KEY,
  id VARCHAR(32) NOT NULL,
  name VARCHAR(64)
) ENGINE=InnoDB;

CREATE TABLE argo_complex (
  gkey BIGINT AUTO_INCREMENT PRIMARY KEY,
  id VARCHAR(32) NOT NULL,
  name VARCHAR(64),
  operator_gkey BIGINT REFERENCES argo_operator (gkey)
) ENGINE=InnoDB;

CREATE TABLE argo_facility (
  gkey BIGINT AUTO_INCREMENT PRIMARY KEY,
  id VARCHAR(32) NOT NULL,
  name VARCHAR(64),
  complex_gkey BIGINT REFERENCES argo_complex (gkey),
  life_cycle_state VARCHAR(16),
  teu_green BIGINT,
  teu_yellow BIGINT,
  teu_red BIGINT
) ENGINE=InnoDB;

CREATE TABLE argo_yard (
  gkey BIGINT AUTO_INCREMENT PRIMARY KEY,
  id VARCHAR(32) NOT NULL,
  name VARCHAR(64),
  facility_gkey BIGINT REFERENCES argo_facility (gkey),
  life_cycle_state VARCHAR(16)
) ENGINE=InnoDB;
