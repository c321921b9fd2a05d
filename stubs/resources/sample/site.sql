-- A small sample site for the README's session (bin/start loads it after the schema): one yard, the settings a
-- site keeps (no pause between statistics-server requests, the CHE-event drop directories) and one move record
-- that the statistics server stand-in serves, two hours ago.
INSERT INTO argo_operator (id) VALUES ('OPR');
INSERT INTO argo_complex (id, operator_gkey) VALUES ('CPX', (SELECT MAX(gkey) FROM argo_operator));
INSERT INTO argo_facility (id, complex_gkey) VALUES ('FCY', (SELECT MAX(gkey) FROM argo_complex));
INSERT INTO argo_yard (id, facility_gkey) VALUES ('YRD', (SELECT MAX(gkey) FROM argo_facility));
INSERT INTO config_settings (cfg_id, cnfig_value) VALUES ('MENSPARCS004', '0'), ('MENJOBS004', 'import/drop'),
  ('MENJOBS005', 'import/processed');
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
INSERT INTO mns_carrier_statistics (carrier_gkey, carrier_name, carrier_ref, visit_phase, a_ta, e_ta)
  VALUES (@cv, 'Vessel One', 'V1', 'WORKING', NOW() - INTERVAL 2 HOUR, NOW() - INTERVAL 2 HOUR);
INSERT INTO xps_che (id, short_name, kind, yard_gkey) VALUES (9001, 'QC1', 5, (SELECT MAX(gkey) FROM argo_yard));
INSERT INTO mns_vessel_crane_statistics (carrier_gkey, crane_gkey, is_valid, estimated_completion, moves_to_go, moves_last_hour, sequence)
  VALUES (@cv, LAST_INSERT_ID(), 1, NOW() + INTERVAL 3 HOUR, 40, 12, 1);
INSERT INTO mns_yard_area_code (id, description, yard_gkey) VALUES ('SOUTH', 'South area', (SELECT MAX(gkey) FROM argo_yard));
INSERT INTO mns_yard_block (block_id, block_type, yard_gkey) VALUES ('A1', 'STACK', (SELECT MAX(gkey) FROM argo_yard)),
  ('A2', 'STACK', (SELECT MAX(gkey) FROM argo_yard));
INSERT INTO mns_yard_block_statistics (time_extracted, total_slots, used_slots, usable_slots, total_reefer_slots, used_reefer_slots,
  usable_reefer_slots, area_code, yard_block_gkey) SELECT NOW(), 100, 60, 90, 10, 5, 8, 'SOUTH', gkey FROM mns_yard_block;
