-- A small sample site for the README's session (bin/start loads it after the schema): one yard, the settings a
-- site keeps (no pause between statistics-server requests, the CHE-event drop directories), one move record
-- that the statistics server stand-in serves, two hours ago, and below the data each statistics job reads.
INSERT INTO argo_operator (id) VALUES ('OPR');
INSERT INTO argo_complex (id, operator_gkey) VALUES ('CPX', (SELECT MAX(gkey) FROM argo_operator));
INSERT INTO argo_facility (id, complex_gkey) VALUES ('FCY', (SELECT MAX(gkey) FROM argo_complex));
INSERT INTO argo_yard (id, facility_gkey) VALUES ('YRD', (SELECT MAX(gkey) FROM argo_facility));
INSERT INTO config_settings (cfg_id, cnfig_value) VALUES ('MENSPARCS004', '0'), ('MENJOBS004', 'import/drop'),
  ('MENJOBS005', 'import/processed'), ('MENDASHBOARD003', 'SUPERVISOR');
INSERT INTO sec_roles (name) VALUES ('SUPERVISOR');
SET @put = DATE_FORMAT(NOW() - INTERVAL 2 HOUR, '%Y-%m-%d %H:%i:%s');
INSERT INTO stats_server_node (message_kind, node_name, event_time) VALUES ('move-record-set', 'move-record', @put);
SET @move = LAST_INSERT_ID();
INSERT INTO stats_server_attr (node_gkey, attr_name, attr_value) VALUES (@move, 'mvrcUnitId', 'SMPL0000001'),
  (@move, 'mvrcMoveKind', 'VeslDisch'), (@move, 'mvrcMoveStage', 'COMPLETE'), (@move, 'mvrcTimePut', @put),
  (@move, 'mvrcFreightKind', 'FCL');
INSERT INTO stats_server_node (parent_gkey, node_name) VALUES (@move, 'mvrcFromPosition');
INSERT INTO stats_server_attr (node_gkey, attr_name, attr_value) VALUES (LAST_INSERT_ID(), '_posLocType', 'VESSEL'),
  (LAST_INSERT_ID(), '_posLocId', 'V1'), (LAST_INSERT_ID(), '_posSlot', '010203');
INSERT INTO stats_server_node (parent_gkey, node_name) VALUES (@move, 'mvrcToPosition');
INSERT INTO stats_server_attr (node_gkey, attr_name, attr_value) VALUES (LAST_INSERT_ID(), '_posLocType', 'YARD'),
  (LAST_INSERT_ID(), '_posLocId', 'YRD'), (LAST_INSERT_ID(), '_posSlot', 'A01');
INSERT INTO stats_server_node (parent_gkey, node_name) VALUES (@move, 'mvrcCarrier');
-- A 40-foot export loaded onto the vessel SV01 (below), two hours ago: the throughput's TEU.
INSERT INTO stats_server_node (message_kind, node_name, event_time) VALUES ('move-record-set', 'move-record', @put);
SET @move = LAST_INSERT_ID();
INSERT INTO stats_server_attr (node_gkey, attr_name, attr_value) VALUES (@move, 'mvrcUnitId', 'SMPL0000003'),
  (@move, 'mvrcMoveKind', 'VeslLoad'), (@move, 'mvrcMoveStage', 'COMPLETE'), (@move, 'mvrcTimePut', @put),
  (@move, 'mvrcFreightKind', 'FCL'), (@move, 'mvrcCtrBasicLength', 'BASIC40'), (@move, 'mvrcUnitCategory', 'EXPORT');
INSERT INTO stats_server_node (parent_gkey, node_name) VALUES (@move, 'mvrcFromPosition');
INSERT INTO stats_server_attr (node_gkey, attr_name, attr_value) VALUES (LAST_INSERT_ID(), '_posLocType', 'YARD'),
  (LAST_INSERT_ID(), '_posLocId', 'YRD'), (LAST_INSERT_ID(), '_posSlot', 'A02');
INSERT INTO stats_server_node (parent_gkey, node_name) VALUES (@move, 'mvrcToPosition');
INSERT INTO stats_server_attr (node_gkey, attr_name, attr_value) VALUES (LAST_INSERT_ID(), '_posLocType', 'VESSEL'),
  (LAST_INSERT_ID(), '_posLocId', 'SV01'), (LAST_INSERT_ID(), '_posSlot', '020304');
INSERT INTO stats_server_node (parent_gkey, node_name) VALUES (@move, 'mvrcCarrier');
INSERT INTO stats_server_attr (node_gkey, attr_name, attr_value) VALUES (LAST_INSERT_ID(), 'cvId', 'SV01'),
  (LAST_INSERT_ID(), 'cvCarrierMode', 'VESSEL');
-- Yard blocks: the statistics server's latest snapshot of two blocks (one with a tier), for YardBlockStatisticsJob.
UPDATE argo_facility SET life_cycle_state = 'ACTIVE';
SET @yard = (SELECT MAX(gkey) FROM argo_yard);
SET @fcy = (SELECT MAX(gkey) FROM argo_facility);
SET @snap = DATE_FORMAT(NOW() - INTERVAL 1 MINUTE, '%Y-%m-%d %H:%i:%s');
INSERT INTO stats_server_node (message_kind, node_name, event_time) VALUES ('yard-block-statistics', 'yard-block', @snap);
SET @block = LAST_INSERT_ID();
INSERT INTO stats_server_attr (node_gkey, attr_name, attr_value) VALUES (@block, 'ybBlockId', 'A'), (@block, 'ybBlockType', 'STACK'),
  (@block, 'ybsTotalSlots', '200'), (@block, 'ybsUsedSlots', '120'), (@block, 'ybsUsableSlots', '180'), (@block, 'ybsCurrentUnits', '110'),
  (@block, 'ybsTotalReeferSlots', '20'), (@block, 'ybsUsedReeferSlots', '5'), (@block, 'ybsUsableReeferSlots', '18');
INSERT INTO stats_server_node (parent_gkey, node_name) VALUES (@block, 'tier');
INSERT INTO stats_server_attr (node_gkey, attr_name, attr_value) VALUES (LAST_INSERT_ID(), 'ytsTierId', '1'),
  (LAST_INSERT_ID(), 'ytsTotalSlots', '100'), (LAST_INSERT_ID(), 'ytsUsedSlots', '70'), (LAST_INSERT_ID(), 'ytsUsableSlots', '90');
INSERT INTO stats_server_node (message_kind, node_name, event_time) VALUES ('yard-block-statistics', 'yard-block', @snap);
SET @block = LAST_INSERT_ID();
INSERT INTO stats_server_attr (node_gkey, attr_name, attr_value) VALUES (@block, 'ybBlockId', 'B'), (@block, 'ybBlockType', 'STACK'),
  (@block, 'ybsTotalSlots', '100'), (@block, 'ybsUsedSlots', '30'), (@block, 'ybsUsableSlots', '100');

-- A vessel working at the berth since five hours ago, its quay crane QC2 and three discharges in the last two hours
-- (VesselStatisticsJob's, SecondaryStatisticsJob's and the moves-per-day figures), and the crane's schedule on the
-- statistics server (XPSDataHarvesterJob), and its schedule there (SparcsHarvesterJob, then VesselStatisticsJob).
INSERT INTO vsl_vessel (id, name) VALUES ('SMPLV', 'Sample Vessel');
INSERT INTO argo_carrier_visit (id, carrier_mode, visit_phase, ata, facility_gkey) VALUES ('SV01', 'VESSEL', 'WORKING', NOW() - INTERVAL 5 HOUR, @fcy);
SET @cv = LAST_INSERT_ID();
INSERT INTO vsl_vessel_visit_details (cv_gkey, eta, etd, life_cycle_state, vessel_gkey)
  VALUES (@cv, NOW() - INTERVAL 6 HOUR, NOW() + INTERVAL 6 HOUR, 'ACTIVE', (SELECT MAX(gkey) FROM vsl_vessel));
UPDATE argo_carrier_visit SET cvd_gkey = LAST_INSERT_ID() WHERE gkey = @cv;
INSERT INTO xps_che (pkey, id, short_name, kind, yard_gkey) VALUES (202, 202, 'QC2', 4, @yard);
SET @qc = LAST_INSERT_ID();
INSERT INTO inv_unit (id, category, freight_kind, is_reefer) VALUES ('SMPL0000011', 'IMPORT', 'FCL', 0), ('SMPL0000012', 'IMPORT', 'FCL', 0),
  ('SMPL0000013', 'IMPORT', 'FCL', 0);
INSERT INTO inv_unit_fcy_visit (unit_gkey, facility_gkey) SELECT gkey, @fcy FROM inv_unit WHERE id IN ('SMPL0000011', 'SMPL0000012', 'SMPL0000013');
INSERT INTO inv_move_event (yard_gkey, carrier_gkey, ufv_gkey, move_kind, che_qc, pow, t_put, t_discharge, processed)
  SELECT @yard, @cv, v.gkey, 'VeslDisch', @qc, 'QC2', NOW() - INTERVAL (40 * (14 - CAST(RIGHT(u.id, 2) AS UNSIGNED))) MINUTE,
    NOW() - INTERVAL (40 * (14 - CAST(RIGHT(u.id, 2) AS UNSIGNED))) MINUTE, 1
  FROM inv_unit_fcy_visit v JOIN inv_unit u ON u.gkey = v.unit_gkey WHERE u.id IN ('SMPL0000011', 'SMPL0000012', 'SMPL0000013');
INSERT INTO stats_server_node (message_kind, node_name) VALUES ('crane-schedule', 'crane');
SET @crane = LAST_INSERT_ID();
INSERT INTO stats_server_attr (node_gkey, attr_name, attr_value) VALUES (@crane, 'cvId', 'SV01'), (@crane, 'vcsSequence', '1'),
  (@crane, 'vcsEstimatedCompletion', DATE_FORMAT(NOW() + INTERVAL 4 HOUR, '%Y-%m-%d %H:%i:%s')), (@crane, 'vcsMovesToGo', '40');
INSERT INTO stats_server_node (parent_gkey, node_name) VALUES (@crane, 'vcsCrane');
INSERT INTO stats_server_attr (node_gkey, attr_name, attr_value) VALUES (LAST_INSERT_ID(), 'cheId', '202'),
  (LAST_INSERT_ID(), 'chePkey', '202'), (LAST_INSERT_ID(), 'cheShortName', 'QC2'), (LAST_INSERT_ID(), 'cheKind', 'CRN');

INSERT INTO stats_server_node (message_kind, node_name, event_time) VALUES ('vessel-schedule', 'vessel', NOW() + INTERVAL 6 HOUR);
SET @vsl = LAST_INSERT_ID();
INSERT INTO stats_server_attr (node_gkey, attr_name, attr_value) VALUES (@vsl, 'cvId', 'SV01'), (@vsl, 'cvVisitPhase', 'WORKING'),
  (@vsl, 'cvATA', DATE_FORMAT(NOW() - INTERVAL 5 HOUR, '%Y-%m-%d %H:%i:%s')), (@vsl, 'vvsVisitRef', 'SV01'),
  (@vsl, 'vvsVesselName', 'Sample Vessel'), (@vsl, 'vvsCatType', 'Feeder'), (@vsl, 'vvsETA', DATE_FORMAT(NOW() - INTERVAL 6 HOUR, '%Y-%m-%d %H:%i:%s')),
  (@vsl, 'vvsETD', DATE_FORMAT(NOW() + INTERVAL 6 HOUR, '%Y-%m-%d %H:%i:%s'));
-- A straddle carrier's yard move with its operator's log-on, idle, dispatch and log-off events (CheStatisticsJob).
INSERT INTO xps_che (id, short_name, kind, yard_gkey) VALUES (501, 'SC01', 1, @yard);
SET @sc = LAST_INSERT_ID();
INSERT INTO xps_ecuser (user_id, name, yard_gkey) VALUES ('OPA', 'Operator A', @yard);
INSERT INTO argo_equip_type (id, nominal_length) VALUES ('22G1', 'NOM20');
INSERT INTO argo_equipment (id_full, equip_type_gkey) VALUES ('SMPL0000021', LAST_INSERT_ID());
INSERT INTO argo_carrier_visit (id, carrier_mode) VALUES ('GEN_TRUCK', 'TRUCK');
INSERT INTO inv_unit (id, category, freight_kind, is_reefer, basic_length, primary_eq_gkey, routing_declared_cv_gkey)
  VALUES ('SMPL0000021', 'STORAGE', 'FCL', 0, 'BASIC20', (SELECT MAX(gkey) FROM argo_equipment), LAST_INSERT_ID());
INSERT INTO inv_unit_fcy_visit (unit_gkey, facility_gkey) VALUES (LAST_INSERT_ID(), @fcy);
INSERT INTO inv_move_event (yard_gkey, ufv_gkey, move_kind, che_fetch, che_carry, che_put, che_carry_login_name, fm_pos_loc_type,
  fm_pos_locid, fm_pos_slot, to_pos_loc_type, to_pos_locid, to_pos_slot, t_dispatch, t_fetch, t_carry_complete, t_put)
  VALUES (@yard, LAST_INSERT_ID(), 'YardMove', @sc, @sc, @sc, 'OPA', 'YARD', 'YRD', 'A0101', 'YARD', 'YRD', 'B0101',
  NOW() - INTERVAL 130 MINUTE, NOW() - INTERVAL 125 MINUTE, NOW() - INTERVAL 121 MINUTE, NOW() - INTERVAL 120 MINUTE);
INSERT INTO xps_ecevent (type_description, timestamp, che_id, che_name, operator_name, move_kind, unit_id_name, yard_gkey) VALUES
  ('LGON', NOW() - INTERVAL 180 MINUTE, 501, 'SC01', 'OPA', NULL, NULL, @yard),
  ('IDLE', NOW() - INTERVAL 150 MINUTE, 501, 'SC01', 'OPA', NULL, NULL, @yard),
  ('DSPT', NOW() - INTERVAL 130 MINUTE, 501, 'SC01', 'OPA', 'YardMove', 'SMPL0000021', @yard),
  ('LIFT', NOW() - INTERVAL 125 MINUTE, 501, 'SC01', 'OPA', 'YardMove', 'SMPL0000021', @yard),
  ('DROP', NOW() - INTERVAL 120 MINUTE, 501, 'SC01', 'OPA', 'YardMove', 'SMPL0000021', @yard),
  ('LGOF', NOW() - INTERVAL 60 MINUTE, 501, 'SC01', 'OPA', NULL, NULL, @yard);
-- For the web gadgets: two trucks in the yard (one transaction each) and one that left, a unit in the yard with the
-- facility's TEU levels, the UN entity set the area-code form stamps.
INSERT INTO road_truck_visit_details (facility_gkey, entered) VALUES ((SELECT MAX(gkey) FROM argo_facility), NOW() - INTERVAL 20 MINUTE),
  ((SELECT MAX(gkey) FROM argo_facility), NOW() - INTERVAL 95 MINUTE);
INSERT INTO road_truck_transaction (tv_gkey) SELECT gkey FROM road_truck_visit_details;
INSERT INTO road_truck_visit_details (facility_gkey, entered, exited) VALUES ((SELECT MAX(gkey) FROM argo_facility),
  NOW() - INTERVAL 3 HOUR, NOW() - INTERVAL 2 HOUR);
UPDATE argo_facility SET teu_green = 100, teu_yellow = 200, teu_red = 300;
INSERT INTO inv_unit (id, category) VALUES ('SMPL0000002', 'IMPORT');
INSERT INTO inv_unit_fcy_visit (unit_gkey, facility_gkey, time_in, transit_state, visit_state, primary_eq_length_mm)
  VALUES ((SELECT MAX(gkey) FROM inv_unit), (SELECT MAX(gkey) FROM argo_facility), NOW() - INTERVAL 2 DAY, 'S40_YARD', 'ACTIVE', 12192);
INSERT INTO frm_entity_set (name) SELECT 'UN' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM frm_entity_set WHERE name = 'UN');
-- For the desktop screens and gadgets: a vessel visit being worked with one crane's statistics (Initialize PTC,
-- crane gadgets), an area code, and two yard blocks with this hour's statistics (assign to area, yard utilization).
INSERT INTO argo_carrier_visit (id, carrier_mode, visit_phase, facility_gkey) VALUES ('V1', 'VESSEL', 'WORKING', (SELECT MAX(gkey) FROM argo_facility));
SET @cv = LAST_INSERT_ID();
INSERT INTO mns_carrier_statistics (carrier_gkey, carrier_name, carrier_ref, visit_phase, a_ta, e_ta, e_td, moves_to_go, crane_count,
  update_time, moves_completed, first_move_time, last_move_time, terminal_delay, non_terminal_delay, force_majeure_delay, total_delay,
  gross_gang_hour, net_gang_hour, all_moves_productivity, crane_density, crane_split, moves_last_hour, effective_gross_gang_hour,
  effective_net_gang_hour, total_container_moves)
  VALUES (@cv, 'Vessel One', 'V1', 'WORKING', NOW() - INTERVAL 2 HOUR, NOW() - INTERVAL 2 HOUR, NOW() + INTERVAL 4 HOUR, 40, 1,
  NOW(), 24, NOW() - INTERVAL 115 MINUTE, NOW() - INTERVAL 5 MINUTE, 0, 0, 0, 0, 7200000, 7200000, 12, 1, 1, 12, 7200000, 7200000, 24);
INSERT INTO xps_che (id, short_name, kind, yard_gkey) VALUES (9001, 'QC1', 4, (SELECT MAX(gkey) FROM argo_yard));
INSERT INTO mns_vessel_crane_statistics (carrier_gkey, crane_gkey, is_valid, estimated_completion, moves_to_go, moves_last_hour, sequence)
  VALUES (@cv, LAST_INSERT_ID(), 1, NOW() + INTERVAL 3 HOUR, 40, 12, 1);
INSERT INTO mns_yard_area_code (id, description, yard_gkey) VALUES ('SOUTH', 'South area', (SELECT MAX(gkey) FROM argo_yard));
INSERT INTO mns_yard_block (block_id, block_type, facility_gkey, yard_gkey) SELECT b, 'STACK', facility_gkey, gkey
  FROM argo_yard, (SELECT 'A1' b UNION ALL SELECT 'A2') blocks WHERE gkey = (SELECT MAX(gkey) FROM argo_yard);
INSERT INTO mns_yard_block_statistics (time_extracted, total_slots, used_slots, usable_slots, total_reefer_slots, used_reefer_slots,
  usable_reefer_slots, area_code, yard_block_gkey) SELECT NOW(), 100, 60, 90, 10, 5, 8, 'SOUTH', gkey FROM mns_yard_block;
-- The statistics server's crane schedule holds that visit's crane too (the harvesters keep the rows it lists valid).
INSERT INTO stats_server_node (message_kind, node_name) VALUES ('crane-schedule', 'crane');
SET @crane = LAST_INSERT_ID();
INSERT INTO stats_server_attr (node_gkey, attr_name, attr_value) VALUES (@crane, 'cvId', 'V1'), (@crane, 'vcsSequence', '1'),
  (@crane, 'vcsEstimatedCompletion', DATE_FORMAT(NOW() + INTERVAL 3 HOUR, '%Y-%m-%d %H:%i:%s')), (@crane, 'vcsMovesToGo', '40');
INSERT INTO stats_server_node (parent_gkey, node_name) VALUES (@crane, 'vcsCrane');
INSERT INTO stats_server_attr (node_gkey, attr_name, attr_value) VALUES (LAST_INSERT_ID(), 'cheId', '9001'),
  (LAST_INSERT_ID(), 'chePkey', '9001'), (LAST_INSERT_ID(), 'cheShortName', 'QC1'), (LAST_INSERT_ID(), 'cheKind', 'CRN');
-- and that visit's schedule (SparcsHarvesterJob: its visit statistics, which the vessel statistics screen reads).
INSERT INTO stats_server_node (message_kind, node_name, event_time) VALUES ('vessel-schedule', 'vessel', NOW() + INTERVAL 4 HOUR);
SET @vsl = LAST_INSERT_ID();
INSERT INTO stats_server_attr (node_gkey, attr_name, attr_value) VALUES (@vsl, 'cvId', 'V1'), (@vsl, 'cvVisitPhase', 'WORKING'),
  (@vsl, 'cvATA', DATE_FORMAT(NOW() - INTERVAL 2 HOUR, '%Y-%m-%d %H:%i:%s')), (@vsl, 'vvsVisitRef', 'V1'),
  (@vsl, 'vvsVesselName', 'Vessel One'), (@vsl, 'vvsCatType', 'Feeder'), (@vsl, 'vvsETA', DATE_FORMAT(NOW() - INTERVAL 2 HOUR, '%Y-%m-%d %H:%i:%s')),
  (@vsl, 'vvsETD', DATE_FORMAT(NOW() + INTERVAL 4 HOUR, '%Y-%m-%d %H:%i:%s'));
