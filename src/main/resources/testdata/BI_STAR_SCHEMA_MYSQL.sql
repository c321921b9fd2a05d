-- The BI monitor's star schema (the second, BI database; bin/db loads it into DB_BI_NAME).
-- Table and column names follow the module's rule: the class or field name with underscores
-- (ReflectionUtils.addUnderscores); fields without a column here are left unmapped.

CREATE TABLE om_facility (
  complex_id VARCHAR(255),
  complex_name VARCHAR(255),
  facility_id VARCHAR(255),
  facility_name VARCHAR(255),
  version BIGINT NOT NULL DEFAULT 0,
  KEY om_facility_rid (facility_id, complex_id)
) ENGINE=InnoDB;

CREATE TABLE om_che (
  che_id BIGINT,
  che_kind VARCHAR(255),
  facility_id VARCHAR(255),
  che_short_name VARCHAR(255),
  che_work_status VARCHAR(255),
  last_update_time DATETIME,
  version BIGINT NOT NULL DEFAULT 0,
  KEY om_che_rid (che_id, facility_id)
) ENGINE=InnoDB;

CREATE TABLE om_vsl_visit (
  facility_id VARCHAR(255),
  vsl_visit_key BIGINT,
  ata DATETIME,
  atd DATETIME,
  end_work DATETIME,
  eta DATETIME,
  etd DATETIME,
  etc DATETIME,
  ptc DATETIME,
  operator_line_id VARCHAR(255),
  operator_line_name VARCHAR(255),
  phase VARCHAR(255),
  service_id VARCHAR(255),
  service_name VARCHAR(255),
  start_work DATETIME,
  vsl_name VARCHAR(255),
  vsl_visit_id VARCHAR(255),
  vsl_remaining_move_count BIGINT,
  berth_id VARCHAR(255),
  version BIGINT NOT NULL DEFAULT 0,
  KEY om_vsl_visit_rid (vsl_visit_key)
) ENGINE=InnoDB;

CREATE TABLE om_trk_visit_detail (
  facility_id VARCHAR(255),
  trk_visit_key BIGINT,
  trk_visit_id VARCHAR(255),
  trk_license_nbr VARCHAR(255),
  trk_company_id VARCHAR(255),
  trk_company_name VARCHAR(255),
  date_id_entered BIGINT,
  day_hour_entered BIGINT,
  date_id_exited BIGINT,
  day_hour_exited BIGINT,
  trk_visit_status VARCHAR(255),
  trk_visit_entered DATETIME,
  trk_visit_exited DATETIME,
  trk_turn_time_min FLOAT,
  deliver_count BIGINT,
  receival_count BIGINT,
  version BIGINT NOT NULL DEFAULT 0,
  KEY om_trk_visit_detail_rid (trk_visit_key)
) ENGINE=InnoDB;

CREATE TABLE om_trk_visit_projection (
  facility_id VARCHAR(255),
  date_id INT,
  hour_day BIGINT,
  avg_projected_visits BIGINT,
  version BIGINT NOT NULL DEFAULT 0,
  KEY om_trk_visit_projection_rid (facility_id, date_id, hour_day)
) ENGINE=InnoDB;

CREATE TABLE om_vsl_qc_metric (
  vsl_visit_key BIGINT,
  facility_id VARCHAR(255),
  che_id BIGINT,
  date_id BIGINT,
  qc_density FLOAT,
  qcgmph FLOAT,
  total_move_count BIGINT,
  load_move_count BIGINT,
  dsch_move_count BIGINT,
  shob_move_count BIGINT,
  qc_work_dur_min FLOAT,
  qc_work_dur_hr FLOAT,
  vsl_work_dur_minute FLOAT,
  vsl_work_dur_hr FLOAT,
  vslgmph FLOAT,
  last_lift DATETIME,
  vslgmphlast_hour FLOAT,
  total_moves_last_hour BIGINT,
  vsl_work_dur_last_hour_min FLOAT,
  ptc DATETIME,
  etc DATETIME,
  first_lift DATETIME,
  qc_work_hr FLOAT,
  remaining_load_moves BIGINT,
  remaining_dsch_moves BIGINT,
  total_remaining_moves BIGINT,
  version BIGINT NOT NULL DEFAULT 0,
  KEY om_vsl_qc_metric_rid (vsl_visit_key, che_id, date_id)
) ENGINE=InnoDB;

CREATE TABLE om_qc_move_15min (
  che_id BIGINT,
  facility_id VARCHAR(255),
  vsl_visit_key BIGINT,
  date_id BIGINT,
  timeday_key BIGINT,
  total_move_count_15min BIGINT,
  load_move_count_15min BIGINT,
  dsch_move_count_15min BIGINT,
  shob_move_count_15min BIGINT,
  version BIGINT NOT NULL DEFAULT 0,
  KEY om_qc_move_15min_rid (vsl_visit_key, che_id, date_id, timeday_key)
) ENGINE=InnoDB;

CREATE TABLE om_data_refresh_time (
  scope VARCHAR(255),
  last_data_refresh_time DATETIME,
  KEY om_data_refresh_time_rid (scope)
) ENGINE=InnoDB;

CREATE TABLE om_yard_block (
  facility_id VARCHAR(255),
  block_id VARCHAR(255),
  block_type VARCHAR(255),
  yard_allocation VARCHAR(255),
  version BIGINT NOT NULL DEFAULT 0,
  KEY om_yard_block_rid (block_id, facility_id)
) ENGINE=InnoDB;

CREATE TABLE om_yard_blocks_hourly (
  facility_id VARCHAR(255),
  block_id VARCHAR(255),
  total_slots BIGINT,
  used_slots BIGINT,
  usable_slots BIGINT,
  total_reefer_slots BIGINT,
  used_reefer_slots BIGINT,
  usable_reefer_slots BIGINT,
  date_id BIGINT,
  hour_day BIGINT,
  last_updated_time DATETIME,
  version BIGINT NOT NULL DEFAULT 0,
  KEY om_yard_blocks_hourly_rid (block_id, facility_id, hour_day, date_id)
) ENGINE=InnoDB;

CREATE TABLE om_yard_che_detail (
  facility_id VARCHAR(255),
  che_id BIGINT,
  move_kind VARCHAR(255),
  work_area VARCHAR(255),
  move_complete_time DATETIME,
  date_id BIGINT,
  wi_gkey BIGINT,
  che_move_stage VARCHAR(255),
  wi_job_status VARCHAR(255),
  che_work_area VARCHAR(255),
  version BIGINT NOT NULL DEFAULT 0,
  KEY om_yard_che_detail_rid (che_id, facility_id)
) ENGINE=InnoDB;

CREATE TABLE om_delay_type (
  complex_id VARCHAR(255),
  delay_type_id VARCHAR(255),
  delay_type_desc VARCHAR(255),
  delay_category VARCHAR(255),
  sparcs_code VARCHAR(255),
  sparcs_code_desc VARCHAR(255),
  delay_life_cycle_state VARCHAR(255),
  version BIGINT NOT NULL DEFAULT 0,
  KEY om_delay_type_rid (complex_id, delay_type_id)
) ENGINE=InnoDB;

CREATE TABLE om_qc_delay (
  facility_id VARCHAR(255),
  complex_id VARCHAR(255),
  che_id BIGINT,
  vsl_visit_key BIGINT,
  crane_delay_gkey BIGINT,
  date_id BIGINT,
  delay_type_id VARCHAR(255),
  delay_start_time DATETIME,
  delay_duration BIGINT,
  delay_end_time DATETIME,
  version BIGINT NOT NULL DEFAULT 0,
  KEY om_qc_delay_rid (facility_id, complex_id, crane_delay_gkey, date_id)
) ENGINE=InnoDB;

-- Time of day in quarter hours: TIMEDAY_KEY 1..96, minutes START_MINUTE..END_MINUTE of HOUR_OF_DAY.
CREATE TABLE OM_TIMEDAY_15MIN (
  TIMEDAY_KEY BIGINT PRIMARY KEY,
  HOUR_OF_DAY INT NOT NULL,
  START_MINUTE INT NOT NULL,
  END_MINUTE INT NOT NULL
) ENGINE=InnoDB;

-- One row a day; DATE_ID and DAY_NUMBER are yyyyMMdd, the sequence numbers count from 1899-12-30
-- (days), 1900 (months, quarters, halves, years); a week runs Monday to Sunday, WEEK_OF_MONTH and
-- WEEK_NUMBER (yyyyMM and the week of the month) count seven-day blocks from the first of the month.
CREATE TABLE OM_CALENDAR_DATE (
  DATE_ID BIGINT PRIMARY KEY,
  DATE$ DATE NOT NULL,
  DAY_NUMBER INT NOT NULL,
  DAY_SEQ_NUMBER INT,
  DAY VARCHAR(16),
  DAY_OF_WEEK INT,
  DAY_OF_WEEK_IN_MONTH INT,
  DAY_OF_MONTH INT NOT NULL,
  DAY_OF_YEAR INT,
  WEEK_NUMBER INT,
  WEEK_SEQ_NUMBER INT,
  WEEK_OF_MONTH INT,
  WEEK_OF_YEAR INT,
  WEEK_START_DATE DATE,
  WEEK_END_DATE DATE,
  WEEK_ID INT,
  MONTH_NUMBER INT,
  MONTH_SEQ_NUMBER INT,
  MONTH VARCHAR(16),
  YEAR_MONTHS VARCHAR(8),
  MONTH_OF_YEAR INT NOT NULL,
  TRAILING_3_MONTH_NAME VARCHAR(16),
  NUM_WEEKS_IN_MONTH INT,
  MONTH_ID INT,
  QUARTER_NUMBER INT,
  QUARTER_SEQ_NUMBER INT,
  QUARTER VARCHAR(2),
  YEAR_QUARTER VARCHAR(8),
  QUARTER_ID INT,
  HALF_YEAR_NUMBER INT,
  HALF_YEAR_SEQ_NUMBER INT,
  HALF VARCHAR(2),
  YEAR_HALF VARCHAR(8),
  HALF_YEAR_ID INT,
  YEAR INT NOT NULL,
  YEAR_SEQ_NUMBER INT,
  YEAR_ID INT,
  KEY om_calendar_date_ymd (YEAR, MONTH_OF_YEAR, DAY_OF_MONTH),
  KEY om_calendar_date_day (DAY_NUMBER),
  KEY om_calendar_date_week (WEEK_NUMBER)
) ENGINE=InnoDB;

INSERT INTO OM_TIMEDAY_15MIN (TIMEDAY_KEY, HOUR_OF_DAY, START_MINUTE, END_MINUTE)
SELECT h.n * 4 + q.n + 1, h.n, q.n * 15, q.n * 15 + 14
FROM (SELECT a.n + 10 * b.n AS n FROM
        (SELECT 0 n UNION ALL SELECT 1 UNION ALL SELECT 2 UNION ALL SELECT 3 UNION ALL SELECT 4 UNION ALL
         SELECT 5 UNION ALL SELECT 6 UNION ALL SELECT 7 UNION ALL SELECT 8 UNION ALL SELECT 9) a,
        (SELECT 0 n UNION ALL SELECT 1 UNION ALL SELECT 2) b) h,
     (SELECT 0 n UNION ALL SELECT 1 UNION ALL SELECT 2 UNION ALL SELECT 3) q
WHERE h.n < 24;

-- The days from 2020-01-01 to 2039-12-31.
INSERT INTO OM_CALENDAR_DATE
SELECT DATE_FORMAT(d, '%Y%m%d') + 0, d, DATE_FORMAT(d, '%Y%m%d') + 0, DATEDIFF(d, '1899-12-30'), DAYNAME(d),
       WEEKDAY(d) + 1, CEIL(DAY(d) / 7), DAY(d), DAYOFYEAR(d),
       YEAR(d) * 10000 + MONTH(d) * 100 + CEIL(DAY(d) / 7), FLOOR((DATEDIFF(d, '1899-12-30') + 5) / 7), CEIL(DAY(d) / 7), WEEK(d, 3),
       d - INTERVAL WEEKDAY(d) DAY, d + INTERVAL (6 - WEEKDAY(d)) DAY, FLOOR((DATEDIFF(d, '1899-12-30') + 5) / 7),
       YEAR(d) * 100 + MONTH(d), (YEAR(d) - 1900) * 12 + MONTH(d), MONTHNAME(d), DATE_FORMAT(d, '%Y/%m'), MONTH(d),
       CONCAT(DATE_FORMAT(d - INTERVAL 2 MONTH, '%m/%y'), ' - ', DATE_FORMAT(d, '%m/%y')), FLOOR(DAY(LAST_DAY(d)) / 7),
       (YEAR(d) - 1900) * 12 + MONTH(d),
       YEAR(d) * 10 + QUARTER(d), (YEAR(d) - 1900) * 4 + QUARTER(d), CONCAT('Q', QUARTER(d)), CONCAT(YEAR(d), '/Q', QUARTER(d)),
       (YEAR(d) - 1900) * 4 + QUARTER(d),
       YEAR(d) * 100 + IF(MONTH(d) <= 6, 1, 2), (YEAR(d) - 1900) * 2 + IF(MONTH(d) <= 6, 1, 2), IF(MONTH(d) <= 6, 'H1', 'H2'),
       CONCAT(YEAR(d), '/', IF(MONTH(d) <= 6, 'H1', 'H2')), (YEAR(d) - 1900) * 2 + IF(MONTH(d) <= 6, 1, 2),
       YEAR(d), YEAR(d) - 1899, YEAR(d) - 1899
FROM (SELECT DATE '2020-01-01' + INTERVAL (a.n + 10 * b.n + 100 * c.n + 1000 * e.n) DAY AS d FROM
        (SELECT 0 n UNION ALL SELECT 1 UNION ALL SELECT 2 UNION ALL SELECT 3 UNION ALL SELECT 4 UNION ALL
         SELECT 5 UNION ALL SELECT 6 UNION ALL SELECT 7 UNION ALL SELECT 8 UNION ALL SELECT 9) a,
        (SELECT 0 n UNION ALL SELECT 1 UNION ALL SELECT 2 UNION ALL SELECT 3 UNION ALL SELECT 4 UNION ALL
         SELECT 5 UNION ALL SELECT 6 UNION ALL SELECT 7 UNION ALL SELECT 8 UNION ALL SELECT 9) b,
        (SELECT 0 n UNION ALL SELECT 1 UNION ALL SELECT 2 UNION ALL SELECT 3 UNION ALL SELECT 4 UNION ALL
         SELECT 5 UNION ALL SELECT 6 UNION ALL SELECT 7 UNION ALL SELECT 8 UNION ALL SELECT 9) c,
        (SELECT 0 n UNION ALL SELECT 1 UNION ALL SELECT 2 UNION ALL SELECT 3 UNION ALL SELECT 4 UNION ALL
         SELECT 5 UNION ALL SELECT 6 UNION ALL SELECT 7) e) days
WHERE d <= DATE '2039-12-31';

-- The older BI path's tables (positional inserts; columns the code does not name are COLUMN_n).
CREATE TABLE BEP_CHE (
  CHE_ID BIGINT, CHE_KIND VARCHAR(255), FACILITY_ID VARCHAR(255), SHORT_NAME VARCHAR(255)
) ENGINE=InnoDB;

CREATE TABLE BEP_CPXFCY (
  COMPLEX_ID VARCHAR(255), COMPLEX_NAME VARCHAR(255), FACILITY_ID VARCHAR(255), FACILITY_NAME VARCHAR(255),
  COLUMN_5 VARCHAR(255), COLUMN_6 VARCHAR(255), COLUMN_7 VARCHAR(255), COLUMN_8 VARCHAR(255), COLUMN_9 VARCHAR(255),
  COLUMN_10 VARCHAR(255), COLUMN_11 VARCHAR(255), COLUMN_12 VARCHAR(255), COLUMN_13 VARCHAR(255), COLUMN_14 VARCHAR(255),
  COLUMN_15 VARCHAR(255), COLUMN_16 VARCHAR(255), COLUMN_17 VARCHAR(255), COLUMN_18 VARCHAR(255)
) ENGINE=InnoDB;

CREATE TABLE BEP_CHEMOVE (
  CHE_ID BIGINT, CHE_WORKING_TIME_MINUTE BIGINT, CHE_WORKING_TIME_SEC BIGINT, FACILITY_ID VARCHAR(255), MOVE_COUNT BIGINT,
  MOVE_DATE DATETIME, MOVE_TYPE_ID VARCHAR(255), TIMEDAY_KEY BIGINT, VESSEL_VISIT_KEY BIGINT, DATE_ID BIGINT,
  COLUMN_11 VARCHAR(255), COLUMN_12 VARCHAR(255), COLUMN_13 VARCHAR(255), COLUMN_14 VARCHAR(255), COLUMN_15 VARCHAR(255),
  COLUMN_16 VARCHAR(255), COLUMN_17 VARCHAR(255), COLUMN_18 VARCHAR(255)
) ENGINE=InnoDB;

CREATE TABLE BEP_VESSELVISIT (
  FACILITY_ID VARCHAR(255), VESSEL_VISIT_KEY BIGINT, ATA DATE, ATD DATE, END_WORK DATE, ETA DATE, ETD DATE,
  OPERATOR_LINE_ID VARCHAR(255), OPERATOR_LINE_NAME VARCHAR(255), PHASE VARCHAR(255), SERVICE_ID VARCHAR(255),
  SERVICE_NAME VARCHAR(255), START_WORK DATE, VESSEL_NAME VARCHAR(255), VISIT_ID VARCHAR(255)
) ENGINE=InnoDB;

CREATE TABLE BEP_VSL_METRIC (
  VESSEL_VISIT_KEY BIGINT, FACILITY_ID VARCHAR(255), QC_DENSITY FLOAT, QC_GMPH FLOAT, TOTAL_MOVES BIGINT, LOAD_MOVES BIGINT,
  DSCH_MOVES BIGINT, SHOB_MOVES BIGINT, QC_WORK_DUR_MIN FLOAT, QC_WORK_DUR_HR FLOAT, LAST_LIFT DATE, VSL_GMPH_LAST_HOUR FLOAT,
  TOTAL_MOVES_LAST_HOUR BIGINT, VSL_WORKDUR_LAST_HOUR_MIN FLOAT, REMAINING_MOVES BIGINT, PTC DATE, ETC DATE, FIRST_LIFT DATE
) ENGINE=InnoDB;

CREATE TABLE BEP_YARDBLOCK (
  FACILITY_ID VARCHAR(255), BLOCK_KEY BIGINT, BLOCK_NAME VARCHAR(255), BLOCK_TYPE VARCHAR(255)
) ENGINE=InnoDB;

CREATE TABLE BEP_TIMEDAY (
  TIMEDAY_KEY BIGINT, START_TIME VARCHAR(8), HOUR_OF_DAY INT, START_MINUTE INT, END_MINUTE INT,
  N5_MINUTE_INTERVAL INT, N10_MINUTE_INTERVAL INT, N15_MINUTE_INTERVAL INT, N30_MINUTE_INTERVAL INT
) ENGINE=InnoDB;

-- The quarter hours of OM_TIMEDAY_15MIN, each with its start as HH:MM and the number of the day's
-- 5-, 10-, 15- and 30-minute interval it starts in.
INSERT INTO BEP_TIMEDAY
SELECT TIMEDAY_KEY, TIME_FORMAT(MAKETIME(HOUR_OF_DAY, START_MINUTE, 0), '%H:%i'), HOUR_OF_DAY, START_MINUTE, END_MINUTE,
       (HOUR_OF_DAY * 60 + START_MINUTE) DIV 5 + 1, (HOUR_OF_DAY * 60 + START_MINUTE) DIV 10 + 1,
       (HOUR_OF_DAY * 60 + START_MINUTE) DIV 15 + 1, (HOUR_OF_DAY * 60 + START_MINUTE) DIV 30 + 1
FROM OM_TIMEDAY_15MIN;

-- A truck visit's figures (TruckVisitMetricDao's columns), keyed by the truck visit's pk.
CREATE TABLE bi_monitor_tt_stage (
  bi_monitor_tt_dwell_time BIGINT, bi_monitor_tt_enter_time DATETIME, bi_monitor_tt_exit_time DATETIME,
  bi_monitor_tt_turn_time BIGINT, bi_monitor_tt_count BIGINT, bi_monitor_tt_completed BIGINT, pk BIGINT
) ENGINE=InnoDB;
