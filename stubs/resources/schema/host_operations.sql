-- Host operations tables (CHE, operators, events, pools, points of work, shifts, reference data, moves, reports): stand-ins for the host's tables the module reads or writes.
CREATE TABLE xps_che (
  gkey BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  pkey BIGINT,
  id BIGINT,
  short_name VARCHAR(255),
  full_name VARCHAR(255),
  kind BIGINT,
  operating_mode BIGINT,
  pow_pkey BIGINT,
  pool_pkey BIGINT,
  is_automated BIT(1),
  yard_gkey BIGINT,
  max_tandem_weight BIGINT,
  tandem_lift_capable BIT(1),
  twin_carry_capable BIT(1),
  twin_lift_capable BIT(1),
  uses_pds BIT(1),
  status VARCHAR(32),
  job_step_state VARCHAR(32)
) ENGINE=InnoDB;

CREATE TABLE xps_ecuser (
  gkey BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  pkey BIGINT,
  user_id VARCHAR(255),
  name VARCHAR(255),
  yard_gkey BIGINT
) ENGINE=InnoDB;

CREATE TABLE xps_ecevent (
  gkey BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  pkey BIGINT,
  type BIGINT,
  sub_type BIGINT,
  type_description VARCHAR(255),
  timestamp DATETIME,
  che_id BIGINT,
  che_name VARCHAR(255),
  operator_name VARCHAR(255),
  pool_name VARCHAR(255),
  pow_name VARCHAR(255),
  work_queue VARCHAR(255),
  move_kind VARCHAR(255),
  is_twin_move BIT(1),
  unit_id_name VARCHAR(255),
  start_distance BIGINT,
  travel_distance BIGINT,
  work_assignment_gkey BIGINT,
  from_che_id_name BIGINT,
  to_che_id_name BIGINT,
  yard_gkey BIGINT
) ENGINE=InnoDB;

CREATE TABLE xps_chepool (
  gkey BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  pkey BIGINT,
  name VARCHAR(255),
  yard_gkey BIGINT
) ENGINE=InnoDB;

CREATE TABLE xps_chezone (
  gkey BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  che_id BIGINT,
  sel_block VARCHAR(255)
) ENGINE=InnoDB;

CREATE TABLE xps_pointofwork (
  gkey BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  pkey BIGINT,
  name VARCHAR(255),
  yard_gkey BIGINT
) ENGINE=InnoDB;

CREATE TABLE xps_workshift (
  gkey BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  pkey BIGINT,
  name VARCHAR(255),
  pow_pkey BIGINT,
  yard_gkey BIGINT,
  owner_pow_gkey BIGINT,
  visit VARCHAR(64),
  start_time DATETIME
) ENGINE=InnoDB;

CREATE TABLE xps_workassignment (
  gkey BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  pkey BIGINT,
  move_purpose_enum VARCHAR(40),
  yard_gkey BIGINT
) ENGINE=InnoDB;

CREATE TABLE xps_craneactivity (
  gkey BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  delay_id VARCHAR(255),
  shift_pkey BIGINT,
  absolute_start_time DATETIME,
  duration BIGINT,
  plan_status_enum VARCHAR(40),
  kind VARCHAR(40)
) ENGINE=InnoDB;

CREATE TABLE ref_routing_point (
  gkey BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  id VARCHAR(255),
  unloc_id VARCHAR(255)
) ENGINE=InnoDB;

CREATE TABLE ref_groups (
  gkey BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  id VARCHAR(255)
) ENGINE=InnoDB;

CREATE TABLE ref_equip_damage_type (
  gkey BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  id VARCHAR(255),
  description VARCHAR(255),
  eq_class VARCHAR(40)
) ENGINE=InnoDB;


CREATE TABLE frm_entity_set (
  gkey BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(255)
) ENGINE=InnoDB;

CREATE TABLE sec_roles (
  gkey BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(255),
  description VARCHAR(255),
  creator VARCHAR(255)
) ENGINE=InnoDB;

CREATE TABLE argo_sec_roles (
  role_gkey BIGINT NOT NULL PRIMARY KEY,
  operator_gkey BIGINT
) ENGINE=InnoDB;

CREATE TABLE sec_role_privs (
  role_gkey BIGINT NOT NULL,
  priv_id VARCHAR(100) NOT NULL,
  PRIMARY KEY (role_gkey, priv_id)
) ENGINE=InnoDB;

CREATE TABLE sec_users (
  gkey BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  user_id VARCHAR(100) NOT NULL,
  name VARCHAR(255),
  first_name VARCHAR(255),
  last_name VARCHAR(255),
  active VARCHAR(1)
) ENGINE=InnoDB;

CREATE TABLE argo_users (
  user_gkey BIGINT NOT NULL PRIMARY KEY,
  company_biz_unit_gkey BIGINT,
  operator_id VARCHAR(32),
  complex_id VARCHAR(32),
  facility_id VARCHAR(32),
  yard_id VARCHAR(32)
) ENGINE=InnoDB;

CREATE TABLE sec_user_roles (
  user_gkey BIGINT NOT NULL,
  role_gkey BIGINT NOT NULL,
  PRIMARY KEY (user_gkey, role_gkey)
) ENGINE=InnoDB;

CREATE TABLE inv_move_event (
  gkey BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  yard_gkey BIGINT,
  carrier_gkey BIGINT,
  ufv_gkey BIGINT,
  move_kind VARCHAR(40),
  pow VARCHAR(255),
  che_fetch BIGINT,
  che_carry BIGINT,
  che_put BIGINT,
  che_qc BIGINT,
  che_fetch_login_name VARCHAR(255),
  che_carry_login_name VARCHAR(255),
  che_put_login_name VARCHAR(255),
  fm_pos_loc_type VARCHAR(40),
  fm_pos_loc_gkey BIGINT,
  fm_pos_locid VARCHAR(20),
  fm_pos_slot VARCHAR(40),
  fm_pos_orientation VARCHAR(10),
  fm_pos_bin_gkey BIGINT,
  fm_pos_tier BIGINT,
  to_pos_loc_type VARCHAR(40),
  to_pos_loc_gkey BIGINT,
  to_pos_locid VARCHAR(20),
  to_pos_slot VARCHAR(40),
  to_pos_orientation VARCHAR(10),
  to_pos_bin_gkey BIGINT,
  to_pos_tier BIGINT,
  rehandle_count BIGINT,
  t_dispatch DATETIME,
  t_fetch DATETIME,
  t_carry_complete DATETIME,
  t_carry_dispatch DATETIME,
  t_put DATETIME,
  t_discharge DATETIME,
  twin_fetch BIT(1),
  twin_carry BIT(1),
  twin_put BIT(1),
  processed BIT(1)
) ENGINE=InnoDB;

CREATE TABLE inv_wi (
  gkey BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  work_assignment_pkey BIGINT,
  is_tandem_with_next BIT(1),
  is_tandem_with_previous BIT(1),
  carrier_loc_type VARCHAR(40),
  carrier_loc_id VARCHAR(40),
  move_kind VARCHAR(40),
  move_stage VARCHAR(40),
  fetch_che_index BIGINT,
  t_discharge DATETIME
) ENGINE=InnoDB;

CREATE TABLE argo_report_design (
  gkey BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(255),
  description VARCHAR(255),
  data_source VARCHAR(255),
  scope VARCHAR(40),
  min_scope VARCHAR(40),
  max_scope VARCHAR(40),
  design MEDIUMTEXT,
  predicate TEXT
) ENGINE=InnoDB;

CREATE TABLE argo_report_definition (
  gkey BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(255),
  description VARCHAR(255),
  design_gkey BIGINT,
  output_type VARCHAR(40),
  predicate TEXT
) ENGINE=InnoDB;

CREATE TABLE ref_bizunit_scoped (
  gkey BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  role VARCHAR(20) NOT NULL,
  id VARCHAR(255),
  name VARCHAR(255)
) ENGINE=InnoDB;

CREATE TABLE road_truck_visit_details (
  gkey BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  facility_gkey BIGINT,
  entered DATETIME,
  exited DATETIME,
  is_trouble BIT(1),
  gate_gkey BIGINT,
  truck_id VARCHAR(32),
  truck_license_nbr VARCHAR(32),
  driver_license_nbr VARCHAR(32),
  status VARCHAR(20) DEFAULT 'OK',
  flex_string01 VARCHAR(255),
  transaction_count BIGINT
) ENGINE=InnoDB;

CREATE TABLE road_gate (
  gkey BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  id VARCHAR(32) NOT NULL,
  description VARCHAR(255)
) ENGINE=InnoDB;
