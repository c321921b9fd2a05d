-- Host tables of the statistics stand-ins.

-- The statistics server stand-in (StatisticsServer): its data points. A top-level node (parent_gkey null) is one data
-- point of the answer to requests named message_kind (move-record-set, vessel-schedule, crane-schedule,
-- crane-activity-set, yard-block-statistics), selected by event_time; its attributes and child nodes are its content.
-- Attribute values are text; 'yyyy-MM-dd HH:mm:ss' values are times.
CREATE TABLE stats_server_node (
  gkey BIGINT AUTO_INCREMENT PRIMARY KEY,
  message_kind VARCHAR(40),
  parent_gkey BIGINT,
  node_name VARCHAR(80) NOT NULL,
  event_time DATETIME,
  KEY stats_server_node_kind_idx (message_kind, event_time),
  KEY stats_server_node_parent_idx (parent_gkey)
) ENGINE=InnoDB;

CREATE TABLE stats_server_attr (
  gkey BIGINT AUTO_INCREMENT PRIMARY KEY,
  node_gkey BIGINT NOT NULL,
  attr_name VARCHAR(80) NOT NULL,
  attr_value VARCHAR(255),
  KEY stats_server_attr_node_idx (node_gkey)
) ENGINE=InnoDB;

-- Dashboards and their gadgets (DashboardDelegate, GadgetManager).
CREATE TABLE frm_dashboard (
  gkey BIGINT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(255) NOT NULL,
  description VARCHAR(255),
  role_gkey BIGINT,
  creator VARCHAR(255),
  user_gkey BIGINT
) ENGINE=InnoDB;

CREATE TABLE frm_gadget (
  gkey BIGINT AUTO_INCREMENT PRIMARY KEY,
  dashboard_gkey BIGINT NOT NULL,
  gadget_id VARCHAR(100),
  name VARCHAR(255),
  properties VARCHAR(1000),
  layout VARCHAR(40)
) ENGINE=InnoDB;

-- What else the statistics query of work instructions (their move history).
ALTER TABLE inv_wi ADD COLUMN confirmed_move_stage VARCHAR(40), ADD COLUMN wq_pkey BIGINT, ADD COLUMN t_fetch DATETIME,
  ADD COLUMN fetch_che_id BIGINT, ADD COLUMN pow_pkey BIGINT, ADD COLUMN twin_fetch BIT(1);
