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
  life_cycle_state VARCHAR(16),
  bin_model_gkey BIGINT,
  xps_import_state VARCHAR(16)
) ENGINE=InnoDB;

-- Visits, vessels, delay types, equipment, units and yard bins.
CREATE TABLE argo_carrier_visit (
  gkey BIGINT AUTO_INCREMENT PRIMARY KEY,
  id VARCHAR(64),
  carrier_mode VARCHAR(32),
  visit_phase VARCHAR(32),
  ata DATETIME,
  atd DATETIME,
  facility_gkey BIGINT,
  next_facility_gkey BIGINT,
  complex_gkey BIGINT,
  operator_gkey BIGINT,
  cvd_gkey BIGINT
) ENGINE=InnoDB;

CREATE TABLE vsl_vessel (
  gkey BIGINT AUTO_INCREMENT PRIMARY KEY,
  id VARCHAR(64),
  name VARCHAR(64)
) ENGINE=InnoDB;

CREATE TABLE argo_carrier_service (
  gkey BIGINT AUTO_INCREMENT PRIMARY KEY,
  id VARCHAR(64),
  name VARCHAR(64)
) ENGINE=InnoDB;

CREATE TABLE vsl_vessel_visit_details (
  gkey BIGINT AUTO_INCREMENT PRIMARY KEY,
  cv_gkey BIGINT,
  eta DATETIME,
  etd DATETIME,
  life_cycle_state VARCHAR(32),
  service_gkey BIGINT,
  vessel_gkey BIGINT,
  time_start_work DATETIME,
  time_end_work DATETIME
) ENGINE=InnoDB;
CREATE TABLE argo_crane_delay_type (
  gkey BIGINT AUTO_INCREMENT PRIMARY KEY,
  id VARCHAR(64),
  description VARCHAR(64),
  delay_category VARCHAR(32),
  default_duration BIGINT,
  life_cycle_state VARCHAR(32),
  sparcs_code VARCHAR(32)
) ENGINE=InnoDB;

CREATE TABLE argo_equip_type (
  gkey BIGINT AUTO_INCREMENT PRIMARY KEY,
  id VARCHAR(64),
  nominal_length VARCHAR(32)
) ENGINE=InnoDB;

CREATE TABLE argo_equipment (
  gkey BIGINT AUTO_INCREMENT PRIMARY KEY,
  id_full VARCHAR(64),
  equip_type_gkey BIGINT
) ENGINE=InnoDB;

CREATE TABLE spatial_bin (
  gkey BIGINT AUTO_INCREMENT PRIMARY KEY,
  bin_class VARCHAR(64),
  name VARCHAR(64),
  sub_type VARCHAR(64),
  life_cycle_state VARCHAR(32),
  parent_bin_gkey BIGINT,
  z_index_max BIGINT
) ENGINE=InnoDB;

CREATE TABLE inv_unit (
  gkey BIGINT AUTO_INCREMENT PRIMARY KEY,
  id VARCHAR(64),
  category VARCHAR(32),
  freight_kind VARCHAR(32),
  is_reefer BOOLEAN,
  needs_review BOOLEAN,
  basic_length VARCHAR(32),
  primary_eq_gkey BIGINT,
  declared_ib_cv_gkey BIGINT,
  routing_declared_cv_gkey BIGINT
) ENGINE=InnoDB;

CREATE TABLE inv_unit_fcy_visit (
  gkey BIGINT AUTO_INCREMENT PRIMARY KEY,
  unit_gkey BIGINT,
  facility_gkey BIGINT,
  time_in DATETIME,
  transit_state VARCHAR(32),
  visit_state VARCHAR(32),
  flex_string01 VARCHAR(64),
  unit_role VARCHAR(32),
  primary_eq_nominal_length VARCHAR(32),
  primary_eq_basic_length VARCHAR(32),
  primary_eq_length_mm BIGINT,
  actual_ob_cv_gkey BIGINT,
  pos_loc_type VARCHAR(32),
  pos_loc_gkey BIGINT,
  pos_loc_id VARCHAR(64),
  pos_slot VARCHAR(64),
  pos_orientation VARCHAR(8),
  pos_bin_gkey BIGINT,
  pos_tier BIGINT
) ENGINE=InnoDB;
