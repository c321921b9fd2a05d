-- Stand-in host tables the BI monitor reads beyond host.sql: yard blocks (kinds of spatial_bin), stack
-- statuses and unit yard visits.
CREATE TABLE yard_block (
  gkey BIGINT PRIMARY KEY,
  block_type VARCHAR(32)
) ENGINE=InnoDB;

CREATE TABLE yard_stack_block (
  gkey BIGINT PRIMARY KEY,
  min_row BIGINT,
  max_row BIGINT,
  min_column BIGINT,
  max_column BIGINT,
  max_tier BIGINT
) ENGINE=InnoDB;

-- Stack statuses: a yard slot's status characters (reefer, temporarily blocked, men working, tier limit).
CREATE TABLE xps_stack_status (
  gkey BIGINT AUTO_INCREMENT PRIMARY KEY,
  yard_gkey BIGINT,
  bin_gkey BIGINT,
  status_chars VARCHAR(8)
) ENGINE=InnoDB;

CREATE TABLE inv_unit_yard_visit (
  gkey BIGINT AUTO_INCREMENT PRIMARY KEY,
  ufv_gkey BIGINT
) ENGINE=InnoDB;

-- Work queues: their shift, type, point of work and carrier visit (the work finder reads the last two).
CREATE TABLE inv_wq (
  gkey BIGINT AUTO_INCREMENT PRIMARY KEY,
  pkey BIGINT,
  first_related_shift BIGINT,
  first_related_shift_pkey BIGINT,
  wq_type VARCHAR(32),
  pow_gkey BIGINT,
  carrier_visit_gkey BIGINT
) ENGINE=InnoDB;

-- Quays (a vessel berthing names its quay).
CREATE TABLE argo_quay (
  gkey BIGINT AUTO_INCREMENT PRIMARY KEY,
  id VARCHAR(64)
) ENGINE=InnoDB;
