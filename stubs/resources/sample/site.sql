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
