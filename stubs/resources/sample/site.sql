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
