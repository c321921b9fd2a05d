-- The BI monitor's auxiliary tables (main database): the module's working copy of host entities,
-- mapped by the .hbm.xml files beside the classes in com/talbero/mensa/business/model.

CREATE TABLE aux_carriervisit (
  gkey BIGINT AUTO_INCREMENT PRIMARY KEY,
  cvd BIGINT,
  carrier_visit_key BIGINT,
  carrier_visit_id VARCHAR(255),
  facility_id VARCHAR(255),
  carrier_mode VARCHAR(255),
  phase VARCHAR(255),
  ata DATETIME,
  atd DATETIME,
  operator_line_id VARCHAR(255),
  operator_line_name VARCHAR(255),
  -- vessel visits and truck visits (carrier_mode VESSEL / TRUCK) share this table
  vessel_name VARCHAR(255),
  service_id VARCHAR(255),
  service_name VARCHAR(255),
  eta DATETIME,
  etd DATETIME,
  truck_license_nbr VARCHAR(255),
  truck_company_id VARCHAR(255),
  truck_company_name VARCHAR(255),
  date_id_exited DATETIME,
  day_hour_exited BIGINT,
  truck_visit_status VARCHAR(255),
  truck_visit_entered DATETIME,
  truck_visit_exited DATETIME,
  truck_turn_time BIGINT,
  dlv_full_count BIGINT,
  dlv_mty_count BIGINT,
  dlv_chs_count BIGINT,
  rcv_full_count BIGINT,
  rcv_mty_count BIGINT,
  rcv_chs_count BIGINT,
  delivered_count BIGINT,
  received_count BIGINT,
  version BIGINT NOT NULL DEFAULT 0
) ENGINE=InnoDB;

CREATE TABLE aux_trk_visit_projection (
  gkey BIGINT AUTO_INCREMENT PRIMARY KEY,
  pro_facility_id VARCHAR(255),
  pro_week_day VARCHAR(255),
  pro_day_hour BIGINT,
  pro_tv_count_week0 BIGINT,
  pro_tv_count_week1 BIGINT,
  pro_tv_count_week2 BIGINT,
  pro_tv_count_week3 BIGINT,
  pro_tv_count_week4 BIGINT,
  pro_tv_count_week5 BIGINT,
  pro_tv_count_week6 BIGINT,
  pro_tv_count_week7 BIGINT,
  pro_tv_count_week8 BIGINT,
  version BIGINT NOT NULL DEFAULT 0
) ENGINE=InnoDB;

CREATE TABLE aux_work_instruction (
  gkey BIGINT AUTO_INCREMENT PRIMARY KEY,
  wi_key BIGINT,
  facility_id VARCHAR(255),
  move_kind VARCHAR(255),
  move_stage VARCHAR(255),
  vessel_visit_key BIGINT,
  che_id BIGINT,
  wq_key BIGINT,
  move_complete_time DATETIME,
  estimated_move_time DATETIME,
  fetch_time DATETIME,
  che_fetch_time DATETIME,
  carry_complete_time DATETIME,
  put_time DATETIME,
  fetch_che_id BIGINT,
  carry_che_id BIGINT,
  put_che_id BIGINT,
  fetch_che_complete TINYINT(1),
  carry_che_complete TINYINT(1),
  put_che_complete TINYINT(1),
  uyv_gkey BIGINT,
  to_position VARCHAR(255),
  version BIGINT NOT NULL DEFAULT 0
) ENGINE=InnoDB;

CREATE TABLE aux_work_queue (
  gkey BIGINT AUTO_INCREMENT PRIMARY KEY,
  wq_key BIGINT,
  shift_key BIGINT,
  shift_pkey BIGINT,
  version BIGINT NOT NULL DEFAULT 0
) ENGINE=InnoDB;

CREATE TABLE aux_work_shift (
  gkey BIGINT AUTO_INCREMENT PRIMARY KEY,
  shift_key BIGINT,
  shift_pkey BIGINT,
  pow_key BIGINT,
  visit VARCHAR(255),
  version BIGINT NOT NULL DEFAULT 0
) ENGINE=InnoDB;

CREATE TABLE aux_point_of_work (
  gkey BIGINT AUTO_INCREMENT PRIMARY KEY,
  pow_key BIGINT,
  yard_key BIGINT,
  che_id BIGINT,
  version BIGINT NOT NULL DEFAULT 0
) ENGINE=InnoDB;

CREATE TABLE aux_che (
  gkey BIGINT AUTO_INCREMENT PRIMARY KEY,
  che_key BIGINT,
  che_id BIGINT,
  che_kind VARCHAR(255),
  che_short_name VARCHAR(255),
  che_work_status VARCHAR(255),
  che_job_step VARCHAR(255),
  che_last_update_time DATETIME,
  facility_id VARCHAR(255),
  yard_key BIGINT,
  version BIGINT NOT NULL DEFAULT 0
) ENGINE=InnoDB;

CREATE TABLE aux_facility (
  gkey BIGINT AUTO_INCREMENT PRIMARY KEY,
  facility_key BIGINT,
  facility_id VARCHAR(255),
  facility_name VARCHAR(255),
  complex_id VARCHAR(255),
  complex_name VARCHAR(255),
  version BIGINT NOT NULL DEFAULT 0
) ENGINE=InnoDB;

CREATE TABLE aux_yard_block (
  gkey BIGINT AUTO_INCREMENT PRIMARY KEY,
  yard_gkey BIGINT,
  facility_id VARCHAR(255),
  spatial_bin_gkey BIGINT,
  type_enum VARCHAR(255),
  pos_name VARCHAR(255),
  bin_sub_class VARCHAR(255),
  total_slot_count BIGINT,
  used_slot_count BIGINT,
  usable_slot_count BIGINT,
  total_reefer_slot_count BIGINT,
  used_reefer_slot_count BIGINT,
  usable_reefer_slot_count BIGINT,
  version BIGINT NOT NULL DEFAULT 0
) ENGINE=InnoDB;

CREATE TABLE aux_yard_slots (
  gkey BIGINT AUTO_INCREMENT PRIMARY KEY,
  yard_gkey BIGINT,
  facility_id VARCHAR(255),
  block_gkey BIGINT,
  slot_gkey BIGINT,
  stack_limit BIGINT,
  reefer_limit BIGINT,
  max_tier BIGINT,
  is_temp_blocked TINYINT(1),
  is_reefer TINYINT(1),
  version BIGINT NOT NULL DEFAULT 0
) ENGINE=InnoDB;

CREATE TABLE aux_job_config (
  gkey BIGINT AUTO_INCREMENT PRIMARY KEY,
  job_name VARCHAR(255),
  date_id BIGINT,
  hour_day BIGINT,
  week_of_year INT,
  last_update DATETIME
) ENGINE=InnoDB;

CREATE TABLE aux_ufv (
  gkey BIGINT AUTO_INCREMENT PRIMARY KEY,
  ufv_gkey BIGINT,
  slot_gkey BIGINT,
  nom_length VARCHAR(255),
  pos_tier BIGINT,
  yard_out TINYINT(1),
  version BIGINT NOT NULL DEFAULT 0
) ENGINE=InnoDB;

CREATE TABLE aux_config_settings (
  gkey BIGINT AUTO_INCREMENT PRIMARY KEY,
  settings VARCHAR(255),
  value VARCHAR(255),
  version BIGINT NOT NULL DEFAULT 0
) ENGINE=InnoDB;

CREATE TABLE aux_vsl_vessel_berthings (
  gkey BIGINT AUTO_INCREMENT PRIMARY KEY,
  vvb_gkey BIGINT,
  vv_gkey BIGINT,
  seq BIGINT,
  quay_id VARCHAR(255),
  berthata DATETIME,
  berthatd DATETIME,
  shipsideto VARCHAR(255),
  vvbvv_gkey BIGINT,
  version BIGINT NOT NULL DEFAULT 0
) ENGINE=InnoDB;

CREATE TABLE aux_failed_event (
  gkey BIGINT AUTO_INCREMENT PRIMARY KEY,
  event VARCHAR(255),
  failed_in VARCHAR(255),
  created_date DATETIME,
  status VARCHAR(255),
  entity VARCHAR(255),
  entity_primary_key VARCHAR(255),
  last_modified_date DATETIME
) ENGINE=InnoDB;

CREATE TABLE aux_crane_delay_type (
  gkey BIGINT AUTO_INCREMENT PRIMARY KEY,
  delay_type_gkey BIGINT,
  delay_type_id VARCHAR(255),
  delay_type_desc VARCHAR(255),
  delay_category VARCHAR(255),
  sparcs_code VARCHAR(255),
  sparcs_code_desc VARCHAR(255),
  default_duration BIGINT,
  life_cycle_state VARCHAR(255),
  operator_gkey BIGINT,
  version BIGINT NOT NULL DEFAULT 0
) ENGINE=InnoDB;

CREATE TABLE aux_complex (
  gkey BIGINT AUTO_INCREMENT PRIMARY KEY,
  complex_gkey BIGINT,
  complex_id VARCHAR(255),
  complex_name VARCHAR(255),
  operator_gkey BIGINT,
  version BIGINT NOT NULL DEFAULT 0
) ENGINE=InnoDB;

CREATE TABLE aux_crane_activity (
  gkey BIGINT AUTO_INCREMENT PRIMARY KEY,
  crane_activity_gkey BIGINT,
  plan_status VARCHAR(255),
  positioning_obj_pkey BIGINT,
  absolute_start_time DATETIME,
  variable_start_time DATETIME,
  duration BIGINT,
  delay_type_id VARCHAR(255),
  che_id BIGINT,
  vsl_visit_key BIGINT,
  facility_id VARCHAR(255),
  complex_id VARCHAR(255),
  version BIGINT NOT NULL DEFAULT 0
) ENGINE=InnoDB;
